/*
 * Hands Dagger CategoriesViewModel_AssistedFactory objects. The constructor or the static create
 * stores one ShopStyleService provider, and every get passes that same provider to newInstance.
 */
package com.valtetor.viewmodel.main.categories;

import com.valtetor.data.remote.ShopStyleService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CategoriesViewModel_AssistedFactory_Factory implements Factory<CategoriesViewModel_AssistedFactory> {
  private final Provider<ShopStyleService> serviceProvider;

  public CategoriesViewModel_AssistedFactory_Factory(Provider<ShopStyleService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CategoriesViewModel_AssistedFactory get() {
    // Nothing is cached, so each get yields a new assisted factory object, and all of them share
    // the stored provider.
    return newInstance(serviceProvider);
  }

  public static CategoriesViewModel_AssistedFactory_Factory create(
      Provider<ShopStyleService> serviceProvider) {
    return new CategoriesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static CategoriesViewModel_AssistedFactory newInstance(
      Provider<ShopStyleService> service) {
    return new CategoriesViewModel_AssistedFactory(service);
  }
}
