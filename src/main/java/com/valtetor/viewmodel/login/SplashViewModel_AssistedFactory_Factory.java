/*
 * Supplies SplashViewModel_AssistedFactory objects to the dependency graph: create stores one
 * service Provider, and every get call passes it to newInstance, which builds a new assisted
 * factory each time.
 */
package com.valtetor.viewmodel.login;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SplashViewModel_AssistedFactory_Factory implements Factory<SplashViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public SplashViewModel_AssistedFactory_Factory(Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SplashViewModel_AssistedFactory get() {
    // Passes the Provider, not a resolved service, so nothing is looked up until create runs.
    return newInstance(serviceProvider);
  }

  public static SplashViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new SplashViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static SplashViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new SplashViewModel_AssistedFactory(service);
  }
}
