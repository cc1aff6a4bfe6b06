/*
 * Supplies AddNewRecipientViewModel_AssistedFactory objects to the dependency graph. Both get()
 * and the static newInstance wrap one AddressService provider in a new assisted factory, and the
 * static create builds this supplier around that provider.
 */
package com.valtetor.viewmodel.main.profile.recipients;

import com.valtetor.data.remote.AddressService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddNewRecipientViewModel_AssistedFactory_Factory implements Factory<AddNewRecipientViewModel_AssistedFactory> {
  private final Provider<AddressService> serviceProvider;

  public AddNewRecipientViewModel_AssistedFactory_Factory(Provider<AddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AddNewRecipientViewModel_AssistedFactory get() {
    // Each call returns a separate assisted factory. The provider goes in unresolved, so no
    // AddressService is fetched at this point.
    return newInstance(serviceProvider);
  }

  public static AddNewRecipientViewModel_AssistedFactory_Factory create(
      Provider<AddressService> serviceProvider) {
    return new AddNewRecipientViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static AddNewRecipientViewModel_AssistedFactory newInstance(
      Provider<AddressService> service) {
    return new AddNewRecipientViewModel_AssistedFactory(service);
  }
}
