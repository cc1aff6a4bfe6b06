/*
 * Builds a SignupOTPViewModel whenever create runs. Each time, it fetches an AuthorizationService
 * from its provider instead of holding one from construction.
 */
package com.valtetor.viewmodel.signup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SignupOTPViewModel_AssistedFactory implements ViewModelAssistedFactory<SignupOTPViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  SignupOTPViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public SignupOTPViewModel create(final SavedStateHandle handle) {
    // The handle argument goes unused, and only the service reaches the view model.
    return new SignupOTPViewModel(service.get() );
  }
}
