/*
 * Adds the SettingsViewModel assisted factory to a map of view model factories. It is keyed by the
 * fully qualified class name written below.
 */
package com.valtetor.viewmodel.main.profile.settings;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SettingsViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.settings.SettingsViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SettingsViewModel_AssistedFactory factory);
}
