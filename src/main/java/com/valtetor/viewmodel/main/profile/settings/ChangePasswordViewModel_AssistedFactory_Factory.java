/*
 * Supplies ChangePasswordViewModel_AssistedFactory objects to the dependency graph. Both get() and
 * newInstance wrap the one AuthorizationService provider in a new assisted factory, while the
 * static create builds this supplier from that provider.
 */
package com.valtetor.viewmodel.main.profile.settings;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ChangePasswordViewModel_AssistedFactory_Factory implements Factory<ChangePasswordViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public ChangePasswordViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ChangePasswordViewModel_AssistedFactory get() {
    // Every call yields a distinct assisted factory. The provider is handed on unresolved, so no
    // AuthorizationService is obtained here.
    return newInstance(serviceProvider);
  }

  public static ChangePasswordViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new ChangePasswordViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static ChangePasswordViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new ChangePasswordViewModel_AssistedFactory(service);
  }
}
