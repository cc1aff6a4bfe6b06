/*
 * Adds NotificationsViewModel_AssistedFactory to a Dagger map of view model factories, keyed by
 * NotificationsViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface NotificationsViewModel_HiltModule {
  /**
   * The factory object itself becomes the map value.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.NotificationsViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(NotificationsViewModel_AssistedFactory factory);
}
