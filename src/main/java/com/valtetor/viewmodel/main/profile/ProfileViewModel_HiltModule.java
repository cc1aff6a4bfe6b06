/*
 * Puts ProfileViewModel_AssistedFactory into a Dagger map of view model factories under
 * ProfileViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ProfileViewModel_HiltModule {
  /**
   * The factory object itself becomes the map value.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.ProfileViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ProfileViewModel_AssistedFactory factory);
}
