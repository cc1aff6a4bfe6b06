/*
 * Gives Dagger PricesViewModel_AssistedFactory objects, passing the PostBoxService provider along
 * unresolved, so no service is fetched before a view model is created.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PricesViewModel_AssistedFactory_Factory implements Factory<PricesViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public PricesViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PricesViewModel_AssistedFactory get() {
    // Each get() returns a new assisted factory, because nothing is cached here.
    return newInstance(serviceProvider);
  }

  public static PricesViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new PricesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static constructor route taking the provider directly and skipping this wrapper.
   */
  public static PricesViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new PricesViewModel_AssistedFactory(service);
  }
}
