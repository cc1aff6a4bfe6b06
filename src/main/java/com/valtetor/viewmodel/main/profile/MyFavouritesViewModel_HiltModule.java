/*
 * Registers MyFavouritesViewModel_AssistedFactory in a Dagger map of view model factories under
 * MyFavouritesViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface MyFavouritesViewModel_HiltModule {
  /**
   * The factory object itself becomes the map value.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.MyFavouritesViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(MyFavouritesViewModel_AssistedFactory factory);
}
