/*
 * Supplies SignupFirstViewModel_AssistedFactory objects to the dependency graph. get() and
 * newInstance each wrap the one AuthorizationService provider in a fresh assisted factory, and the
 * static create builds this supplier.
 */
package com.valtetor.viewmodel.signup;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupFirstViewModel_AssistedFactory_Factory implements Factory<SignupFirstViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public SignupFirstViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SignupFirstViewModel_AssistedFactory get() {
    // Each call returns a separate assisted factory. The provider is handed over unresolved, so no
    // service is fetched here.
    return newInstance(serviceProvider);
  }

  public static SignupFirstViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new SignupFirstViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static SignupFirstViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new SignupFirstViewModel_AssistedFactory(service);
  }
}
