/*
 * Creates a SignupFirstViewModel on request. It obtains the AuthorizationService from the stored
 * provider at that moment, not when this factory is built.
 */
package com.valtetor.viewmodel.signup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SignupFirstViewModel_AssistedFactory implements ViewModelAssistedFactory<SignupFirstViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  SignupFirstViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public SignupFirstViewModel create(final SavedStateHandle handle) {
    // The saved-state handle is not forwarded, so the view model gets only the service.
    return new SignupFirstViewModel(service.get() );
  }
}
