/*
 * Hands Dagger PaymentViewModel_AssistedFactory objects, forwarding the PostBoxService provider
 * rather than a resolved service, so fetching waits until a view model is made.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_AssistedFactory_Factory implements Factory<PaymentViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public PaymentViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PaymentViewModel_AssistedFactory get() {
    // A fresh assisted factory is returned on each get(), because none is cached.
    return newInstance(serviceProvider);
  }

  public static PaymentViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new PaymentViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Builds the assisted factory straight from a provider, without this wrapper.
   */
  public static PaymentViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new PaymentViewModel_AssistedFactory(service);
  }
}
