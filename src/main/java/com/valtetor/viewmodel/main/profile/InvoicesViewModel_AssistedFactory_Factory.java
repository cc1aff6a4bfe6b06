/*
 * Gives Dagger InvoicesViewModel_AssistedFactory objects: get delegates to the static newInstance,
 * which wraps the stored InvoiceService provider, and the static create builds this Factory around
 * a provider.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.InvoiceService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoicesViewModel_AssistedFactory_Factory implements Factory<InvoicesViewModel_AssistedFactory> {
  /**
   * Never resolved here; only the assisted factory calls get on it.
   */
  private final Provider<InvoiceService> serviceProvider;

  public InvoicesViewModel_AssistedFactory_Factory(Provider<InvoiceService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public InvoicesViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  public static InvoicesViewModel_AssistedFactory_Factory create(
      Provider<InvoiceService> serviceProvider) {
    return new InvoicesViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Callable without a Factory instance, with any provider.
   */
  public static InvoicesViewModel_AssistedFactory newInstance(
      Provider<InvoiceService> serviceProvider) {
    return new InvoicesViewModel_AssistedFactory(serviceProvider);
  }
}
