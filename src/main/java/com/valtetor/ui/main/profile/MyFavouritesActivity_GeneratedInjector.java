package com.valtetor.ui.main.profile;

public interface MyFavouritesActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill MyFavouritesActivity's injected fields.
   */
  void injectMyFavouritesActivity(MyFavouritesActivity myFavouritesActivity);
}
