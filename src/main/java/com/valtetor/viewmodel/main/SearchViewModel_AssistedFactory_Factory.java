/*
 * Supplies SearchViewModel_AssistedFactory instances to Dagger. Both Providers are kept as given
 * and passed on unresolved through newInstance, so neither service is looked up until the assisted
 * factory's create runs. A new assisted factory is built on every get call.
 */
package com.valtetor.viewmodel.main;

import com.valtetor.data.remote.BasketService;
import com.valtetor.data.remote.ShopStyleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SearchViewModel_AssistedFactory_Factory implements Factory<SearchViewModel_AssistedFactory> {
  private final Provider<ShopStyleService> serviceProvider;

  private final Provider<BasketService> service2Provider;

  public SearchViewModel_AssistedFactory_Factory(Provider<ShopStyleService> serviceProvider,
      Provider<BasketService> service2Provider) {
    this.serviceProvider = serviceProvider;
    this.service2Provider = service2Provider;
  }

  @Override
  public SearchViewModel_AssistedFactory get() {
    // Keep ShopStyleService before BasketService in create, in the constructor, in newInstance and
    // in the assisted factory. Swapping them in one place alone breaks the wiring.
    return newInstance(serviceProvider, service2Provider);
  }

  public static SearchViewModel_AssistedFactory_Factory create(Provider<ShopStyleService> serviceProvider,
      Provider<BasketService> service2Provider) {
    return new SearchViewModel_AssistedFactory_Factory(serviceProvider, service2Provider);
  }

  public static SearchViewModel_AssistedFactory newInstance(Provider<ShopStyleService> service,
      Provider<BasketService> service2) {
    return new SearchViewModel_AssistedFactory(service, service2);
  }
}
