/*
 * Produces a SettingsViewModel each time create is called. Each time, it pulls an
 * AuthorizationService from its provider rather than one fixed at construction.
 */
package com.valtetor.viewmodel.main.profile.settings;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SettingsViewModel_AssistedFactory implements ViewModelAssistedFactory<SettingsViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  SettingsViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public SettingsViewModel create(final SavedStateHandle handle) {
    // The handle is discarded, and the view model is built from the service alone.
    return new SettingsViewModel(service.get() );
  }
}
