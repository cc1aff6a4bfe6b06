/*
 * Produces MyFavouritesViewModel_AssistedFactory objects for Dagger: the static create wraps a
 * ProductService provider in this Factory, and get passes that provider through newInstance into a
 * fresh assisted factory.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.ProductService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyFavouritesViewModel_AssistedFactory_Factory implements Factory<MyFavouritesViewModel_AssistedFactory> {
  /**
   * Stored for the life of this Factory and shared by every assisted factory it makes.
   */
  private final Provider<ProductService> serviceProvider;

  public MyFavouritesViewModel_AssistedFactory_Factory(Provider<ProductService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MyFavouritesViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  public static MyFavouritesViewModel_AssistedFactory_Factory create(
      Provider<ProductService> serviceProvider) {
    return new MyFavouritesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static MyFavouritesViewModel_AssistedFactory newInstance(
      Provider<ProductService> serviceProvider) {
    return new MyFavouritesViewModel_AssistedFactory(serviceProvider);
  }
}
