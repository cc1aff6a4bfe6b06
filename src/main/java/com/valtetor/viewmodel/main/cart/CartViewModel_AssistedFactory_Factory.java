/*
 * Hands Dagger CartViewModel_AssistedFactory objects. The constructor or the static create stores
 * one BasketService provider, and every get passes it to newInstance.
 */
package com.valtetor.viewmodel.main.cart;

import com.valtetor.data.remote.BasketService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartViewModel_AssistedFactory_Factory implements Factory<CartViewModel_AssistedFactory> {
  private final Provider<BasketService> serviceProvider;

  public CartViewModel_AssistedFactory_Factory(Provider<BasketService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CartViewModel_AssistedFactory get() {
    // Nothing is cached, so each get yields a new assisted factory, and all of them share the
    // stored provider.
    return newInstance(serviceProvider);
  }

  public static CartViewModel_AssistedFactory_Factory create(
      Provider<BasketService> serviceProvider) {
    return new CartViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static CartViewModel_AssistedFactory newInstance(Provider<BasketService> service) {
    return new CartViewModel_AssistedFactory(service);
  }
}
