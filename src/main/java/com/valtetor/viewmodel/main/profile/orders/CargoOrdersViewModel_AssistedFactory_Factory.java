/*
 * Gives Dagger instances of CargoOrdersViewModel_AssistedFactory: create stores one PostBoxService
 * provider, and each get call hands that provider to newInstance, which builds a new assisted
 * factory.
 */
package com.valtetor.viewmodel.main.profile.orders;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CargoOrdersViewModel_AssistedFactory_Factory implements Factory<CargoOrdersViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public CargoOrdersViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CargoOrdersViewModel_AssistedFactory get() {
    // Nothing is cached, so repeated calls return distinct assisted factories that share the
    // stored provider.
    return newInstance(serviceProvider);
  }

  public static CargoOrdersViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new CargoOrdersViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static so that callers can build the assisted factory without first creating this wrapper.
   */
  public static CargoOrdersViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new CargoOrdersViewModel_AssistedFactory(service);
  }
}
