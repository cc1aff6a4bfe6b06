/*
 * Gives Dagger instances of ShoppingViewModel_AssistedFactory: create stores one BfmService
 * provider, and each get call hands it to newInstance, which builds a new assisted factory.
 */
package com.valtetor.viewmodel.main.profile.orders;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShoppingViewModel_AssistedFactory_Factory implements Factory<ShoppingViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public ShoppingViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ShoppingViewModel_AssistedFactory get() {
    // Nothing is cached, so repeated calls return distinct assisted factories that share the
    // stored provider.
    return newInstance(serviceProvider);
  }

  public static ShoppingViewModel_AssistedFactory_Factory create(
      Provider<BfmService> serviceProvider) {
    return new ShoppingViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static so that callers can build the assisted factory without first creating this wrapper.
   */
  public static ShoppingViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new ShoppingViewModel_AssistedFactory(service);
  }
}
