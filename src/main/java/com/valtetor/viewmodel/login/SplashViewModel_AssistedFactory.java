/*
 * Builds a SplashViewModel on request from the AuthorizationService that the injected Provider
 * returns at the moment create runs.
 */
package com.valtetor.viewmodel.login;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SplashViewModel_AssistedFactory implements ViewModelAssistedFactory<SplashViewModel> {
  /**
   * A Provider, so the service is looked up per create call rather than when this factory is made.
   */
  private final Provider<AuthorizationService> service;

  @Inject
  SplashViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public SplashViewModel create(SavedStateHandle arg0) {
    return new SplashViewModel(service.get());
  }
}
