/*
 * Puts EditProfileViewModel_AssistedFactory into a Dagger map of view model factories under the
 * key of EditProfileViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface EditProfileViewModel_HiltModule {
  /**
   * A duplicate key in the same Dagger map fails the graph build.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.EditProfileViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(EditProfileViewModel_AssistedFactory factory);
}
