/*
 * Supplies PaymentViewModel_AssistedFactory objects to Dagger: create wraps an InvoiceService
 * provider in this Factory, and get or the static newInstance pass it to a new assisted factory.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.InvoiceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PaymentViewModel_AssistedFactory_Factory implements Factory<PaymentViewModel_AssistedFactory> {
  /**
   * Not resolved here; held so that every assisted factory made receives it.
   */
  private final Provider<InvoiceService> serviceProvider;

  public PaymentViewModel_AssistedFactory_Factory(Provider<InvoiceService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PaymentViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  public static PaymentViewModel_AssistedFactory_Factory create(
      Provider<InvoiceService> serviceProvider) {
    return new PaymentViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static PaymentViewModel_AssistedFactory newInstance(
      Provider<InvoiceService> serviceProvider) {
    return new PaymentViewModel_AssistedFactory(serviceProvider);
  }
}
