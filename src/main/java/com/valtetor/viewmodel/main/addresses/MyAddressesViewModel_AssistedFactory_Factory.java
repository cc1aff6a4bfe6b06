/*
 * Dagger Factory for MyAddressesViewModel_AssistedFactory. get routes through the static
 * newInstance with the stored AddressService Provider left unresolved. As a result, each get
 * yields a new assisted factory, and the service is fetched later inside create.
 */
package com.valtetor.viewmodel.main.addresses;

import com.valtetor.data.remote.AddressService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyAddressesViewModel_AssistedFactory_Factory implements Factory<MyAddressesViewModel_AssistedFactory> {
  private final Provider<AddressService> serviceProvider;

  public MyAddressesViewModel_AssistedFactory_Factory(Provider<AddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MyAddressesViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * Static builder for this Factory. newInstance, below, builds the assisted factory directly
   * instead.
   */
  public static MyAddressesViewModel_AssistedFactory_Factory create(
      Provider<AddressService> serviceProvider) {
    return new MyAddressesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static MyAddressesViewModel_AssistedFactory newInstance(Provider<AddressService> service) {
    return new MyAddressesViewModel_AssistedFactory(service);
  }
}
