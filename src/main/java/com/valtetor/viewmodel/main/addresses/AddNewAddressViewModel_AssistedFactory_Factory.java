/*
 * Dagger Factory for AddNewAddressViewModel_AssistedFactory. Each get builds a new assisted
 * factory through newInstance and hands over the AddressService Provider unresolved, so the
 * service is obtained only inside create.
 */
package com.valtetor.viewmodel.main.addresses;

import com.valtetor.data.remote.AddressService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddNewAddressViewModel_AssistedFactory_Factory implements Factory<AddNewAddressViewModel_AssistedFactory> {
  private final Provider<AddressService> serviceProvider;

  public AddNewAddressViewModel_AssistedFactory_Factory(Provider<AddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AddNewAddressViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create wraps a Provider in this Factory. newInstance skips the Factory and builds the assisted
   * factory directly.
   */
  public static AddNewAddressViewModel_AssistedFactory_Factory create(
      Provider<AddressService> serviceProvider) {
    return new AddNewAddressViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static AddNewAddressViewModel_AssistedFactory newInstance(Provider<AddressService> service) {
    return new AddNewAddressViewModel_AssistedFactory(service);
  }
}
