/*
 * Supplies MyRecipientsViewModel_AssistedFactory objects to the dependency graph. Each get() goes
 * through newInstance and wraps the stored AddressService provider in a fresh assisted factory,
 * and the static create builds this supplier.
 */
package com.valtetor.viewmodel.main.profile.recipients;

import com.valtetor.data.remote.AddressService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class MyRecipientsViewModel_AssistedFactory_Factory implements Factory<MyRecipientsViewModel_AssistedFactory> {
  private final Provider<AddressService> serviceProvider;

  public MyRecipientsViewModel_AssistedFactory_Factory(Provider<AddressService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public MyRecipientsViewModel_AssistedFactory get() {
    // The provider is passed through as is. The service itself is only fetched later, when the
    // assisted factory creates a view model.
    return newInstance(serviceProvider);
  }

  public static MyRecipientsViewModel_AssistedFactory_Factory create(
      Provider<AddressService> serviceProvider) {
    return new MyRecipientsViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static MyRecipientsViewModel_AssistedFactory newInstance(
      Provider<AddressService> service) {
    return new MyRecipientsViewModel_AssistedFactory(service);
  }
}
