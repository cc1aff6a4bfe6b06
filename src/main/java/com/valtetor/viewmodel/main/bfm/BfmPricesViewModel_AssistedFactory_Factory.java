/*
 * Dagger Factory for BfmPricesViewModel_AssistedFactory. Each get runs newInstance with the stored
 * BfmService Provider, still unresolved, and returns a new assisted factory. The service itself is
 * fetched only when that factory's create is called.
 */
package com.valtetor.viewmodel.main.bfm;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BfmPricesViewModel_AssistedFactory_Factory implements Factory<BfmPricesViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public BfmPricesViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BfmPricesViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create builds this Factory, while newInstance builds the assisted factory without it.
   */
  public static BfmPricesViewModel_AssistedFactory_Factory create(
      Provider<BfmService> serviceProvider) {
    return new BfmPricesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static BfmPricesViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new BfmPricesViewModel_AssistedFactory(service);
  }
}
