/*
 * Hands Dagger CartPackagingViewModel_AssistedFactory objects. The constructor or the static
 * create stores one BasketService provider, and every get passes that same provider to
 * newInstance.
 */
package com.valtetor.viewmodel.main.cart;

import com.valtetor.data.remote.BasketService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartPackagingViewModel_AssistedFactory_Factory implements Factory<CartPackagingViewModel_AssistedFactory> {
  private final Provider<BasketService> serviceProvider;

  public CartPackagingViewModel_AssistedFactory_Factory(Provider<BasketService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CartPackagingViewModel_AssistedFactory get() {
    // Nothing is cached, so each get yields a new assisted factory object, and all of them share
    // the stored provider.
    return newInstance(serviceProvider);
  }

  public static CartPackagingViewModel_AssistedFactory_Factory create(
      Provider<BasketService> serviceProvider) {
    return new CartPackagingViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static CartPackagingViewModel_AssistedFactory newInstance(
      Provider<BasketService> service) {
    return new CartPackagingViewModel_AssistedFactory(service);
  }
}
