/*
 * Supplies LoginViewModel_AssistedFactory objects to the dependency graph: create stores one
 * service Provider, and every get call passes it to newInstance, which builds a new assisted
 * factory each time.
 */
package com.valtetor.viewmodel.login;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class LoginViewModel_AssistedFactory_Factory implements Factory<LoginViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public LoginViewModel_AssistedFactory_Factory(Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public LoginViewModel_AssistedFactory get() {
    // Passes the Provider, not a resolved service, so nothing is looked up until the assisted
    // factory's create runs.
    return newInstance(serviceProvider);
  }

  public static LoginViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new LoginViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static LoginViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new LoginViewModel_AssistedFactory(service);
  }
}
