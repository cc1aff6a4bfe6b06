/*
 * Supplies ForgotPasswordViewModel_AssistedFactory objects to the dependency graph: create wraps a
 * service Provider once, and each get call hands that same Provider to newInstance, which
 * constructs a new assisted factory every time.
 */
package com.valtetor.viewmodel.login;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ForgotPasswordViewModel_AssistedFactory_Factory implements Factory<ForgotPasswordViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public ForgotPasswordViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ForgotPasswordViewModel_AssistedFactory get() {
    // The Provider itself is passed on, not its value, so no AuthorizationService is resolved at
    // this point.
    return newInstance(serviceProvider);
  }

  public static ForgotPasswordViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new ForgotPasswordViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static ForgotPasswordViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new ForgotPasswordViewModel_AssistedFactory(service);
  }
}
