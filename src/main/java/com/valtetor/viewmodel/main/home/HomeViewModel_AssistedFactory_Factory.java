/*
 * Hands Dagger HomeViewModel_AssistedFactory objects. The constructor or the static create stores
 * a ShopStyleService provider and a BasketService provider, and every get passes both to
 * newInstance.
 */
package com.valtetor.viewmodel.main.home;

import com.valtetor.data.remote.BasketService;
import com.valtetor.data.remote.ShopStyleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class HomeViewModel_AssistedFactory_Factory implements Factory<HomeViewModel_AssistedFactory> {
  private final Provider<ShopStyleService> serviceProvider;

  private final Provider<BasketService> service2Provider;

  public HomeViewModel_AssistedFactory_Factory(Provider<ShopStyleService> serviceProvider,
      Provider<BasketService> service2Provider) {
    this.serviceProvider = serviceProvider;
    this.service2Provider = service2Provider;
  }

  @Override
  public HomeViewModel_AssistedFactory get() {
    // Nothing is cached, so each get yields a new assisted factory that shares the two stored
    // providers. They are passed ShopStyleService first, as its constructor declares them.
    return newInstance(serviceProvider, service2Provider);
  }

  public static HomeViewModel_AssistedFactory_Factory create(
      Provider<ShopStyleService> serviceProvider, Provider<BasketService> service2Provider) {
    return new HomeViewModel_AssistedFactory_Factory(serviceProvider, service2Provider);
  }

  public static HomeViewModel_AssistedFactory newInstance(Provider<ShopStyleService> service,
      Provider<BasketService> service2) {
    return new HomeViewModel_AssistedFactory(service, service2);
  }
}
