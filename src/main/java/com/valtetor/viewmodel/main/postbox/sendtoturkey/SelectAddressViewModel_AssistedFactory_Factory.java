/*
 * Provides Dagger with SelectAddressViewModel_AssistedFactory objects, forwarding the
 * AddressService provider unresolved, so the service is fetched only when a view model is actually
 * created.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import com.valtetor.data.remote.AddressService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SelectAddressViewModel_AssistedFactory_Factory implements Factory<SelectAddressViewModel_AssistedFactory> {
  private final Provider<AddressService> serviceProvider;

  public SelectAddressViewModel_AssistedFactory_Factory(Provider<AddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SelectAddressViewModel_AssistedFactory get() {
    // Each get() gives a fresh assisted factory, with no caching here.
    return newInstance(serviceProvider);
  }

  public static SelectAddressViewModel_AssistedFactory_Factory create(
      Provider<AddressService> serviceProvider) {
    return new SelectAddressViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static path that builds the assisted factory directly from an AddressService provider,
   * bypassing this wrapper.
   */
  public static SelectAddressViewModel_AssistedFactory newInstance(
      Provider<AddressService> service) {
    return new SelectAddressViewModel_AssistedFactory(service);
  }
}
