/*
 * Dagger Factory that produces ContactViewModel_AssistedFactory instances. Its get method
 * delegates to the static newInstance and passes along the stored Provider itself, not a resolved
 * service, so the service is looked up only when the assisted factory's create runs.
 */
package com.valtetor.viewmodel.main;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ContactViewModel_AssistedFactory_Factory implements Factory<ContactViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  public ContactViewModel_AssistedFactory_Factory(Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ContactViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create returns this Factory wrapped around the Provider, while newInstance skips the Factory
   * and builds the assisted factory directly.
   */
  public static ContactViewModel_AssistedFactory_Factory create(Provider<AuthorizationService> serviceProvider) {
    return new ContactViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static ContactViewModel_AssistedFactory newInstance(Provider<AuthorizationService> service) {
    return new ContactViewModel_AssistedFactory(service);
  }
}
