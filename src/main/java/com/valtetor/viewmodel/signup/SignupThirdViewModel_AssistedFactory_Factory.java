/*
 * Supplies SignupThirdViewModel_AssistedFactory objects to the dependency graph. get() goes
 * through newInstance, which wraps the one AuthorizationService provider in a fresh assisted
 * factory, and the static create builds this supplier.
 */
package com.valtetor.viewmodel.signup;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupThirdViewModel_AssistedFactory_Factory implements Factory<SignupThirdViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public SignupThirdViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SignupThirdViewModel_AssistedFactory get() {
    // Every call yields a distinct assisted factory. The provider goes in unresolved, so no
    // AuthorizationService is obtained here.
    return newInstance(serviceProvider);
  }

  public static SignupThirdViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new SignupThirdViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static SignupThirdViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new SignupThirdViewModel_AssistedFactory(service);
  }
}
