/*
 * Supplies SettingsViewModel_AssistedFactory objects to the dependency graph. get() delegates to
 * newInstance, which wraps the stored AuthorizationService provider in a new assisted factory, and
 * the static create builds this supplier.
 */
package com.valtetor.viewmodel.main.profile.settings;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SettingsViewModel_AssistedFactory_Factory implements Factory<SettingsViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public SettingsViewModel_AssistedFactory_Factory(Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SettingsViewModel_AssistedFactory get() {
    // The provider passes through unresolved. An AuthorizationService is fetched only when the
    // assisted factory later builds a view model.
    return newInstance(serviceProvider);
  }

  public static SettingsViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new SettingsViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static SettingsViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> service) {
    return new SettingsViewModel_AssistedFactory(service);
  }
}
