/*
 * Hands Dagger CartPaymentViewModel_AssistedFactory objects. The constructor or the static create
 * stores one BfmService provider, and every get passes that same provider to newInstance.
 */
package com.valtetor.viewmodel.main.cart;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CartPaymentViewModel_AssistedFactory_Factory implements Factory<CartPaymentViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public CartPaymentViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CartPaymentViewModel_AssistedFactory get() {
    // Nothing is cached, so each get yields a new assisted factory object, and all of them share
    // the stored provider.
    return newInstance(serviceProvider);
  }

  public static CartPaymentViewModel_AssistedFactory_Factory create(
      Provider<BfmService> serviceProvider) {
    return new CartPaymentViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static CartPaymentViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new CartPaymentViewModel_AssistedFactory(service);
  }
}
