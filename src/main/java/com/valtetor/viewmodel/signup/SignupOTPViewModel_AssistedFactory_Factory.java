/*
 * Supplies SignupOTPViewModel_AssistedFactory objects to the dependency graph. Both get() and
 * newInstance wrap the stored AuthorizationService provider in a new assisted factory, while the
 * static create builds this supplier.
 */
package com.valtetor.viewmodel.signup;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SignupOTPViewModel_AssistedFactory_Factory implements Factory<SignupOTPViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public SignupOTPViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SignupOTPViewModel_AssistedFactory get() {
    // The provider is passed on as is. The service is fetched only later, when a view model is
    // created.
    return newInstance(serviceProvider);
  }

  public static SignupOTPViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new SignupOTPViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static SignupOTPViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new SignupOTPViewModel_AssistedFactory(service);
  }
}
