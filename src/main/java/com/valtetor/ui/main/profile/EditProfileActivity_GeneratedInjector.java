package com.valtetor.ui.main.profile;

public interface EditProfileActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill EditProfileActivity's injected fields.
   */
  void injectEditProfileActivity(EditProfileActivity editProfileActivity);
}
