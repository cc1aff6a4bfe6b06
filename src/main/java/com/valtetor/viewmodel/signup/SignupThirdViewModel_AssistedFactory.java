/*
 * Makes a SignupThirdViewModel on each create call. It takes the AuthorizationService from the
 * held provider at that time, not when this factory was built.
 */
package com.valtetor.viewmodel.signup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SignupThirdViewModel_AssistedFactory implements ViewModelAssistedFactory<SignupThirdViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  SignupThirdViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public SignupThirdViewModel create(final SavedStateHandle handle) {
    // The SavedStateHandle is ignored, so the view model is constructed from the service alone.
    return new SignupThirdViewModel(service.get() );
  }
}
