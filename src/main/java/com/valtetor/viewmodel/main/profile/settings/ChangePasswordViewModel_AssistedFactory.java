/*
 * Makes a ChangePasswordViewModel on each create call. It gets the AuthorizationService from the
 * held provider at that time, not when this factory was constructed.
 */
package com.valtetor.viewmodel.main.profile.settings;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ChangePasswordViewModel_AssistedFactory implements ViewModelAssistedFactory<ChangePasswordViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  ChangePasswordViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public ChangePasswordViewModel create(final SavedStateHandle handle) {
    // The SavedStateHandle is not used, so the new view model receives only the authorization
    // service.
    return new ChangePasswordViewModel(service.get() );
  }
}
