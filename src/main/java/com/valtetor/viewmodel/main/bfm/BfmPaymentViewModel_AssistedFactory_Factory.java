/*
 * Supplies BfmPaymentViewModel_AssistedFactory objects to Dagger. get calls newInstance with the
 * stored BfmService Provider still unresolved, so every get creates a new assisted factory and the
 * service is looked up only inside create.
 */
package com.valtetor.viewmodel.main.bfm;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BfmPaymentViewModel_AssistedFactory_Factory implements Factory<BfmPaymentViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public BfmPaymentViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BfmPaymentViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create wraps the Provider in this Factory, while newInstance bypasses the Factory entirely.
   */
  public static BfmPaymentViewModel_AssistedFactory_Factory create(
      Provider<BfmService> serviceProvider) {
    return new BfmPaymentViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static BfmPaymentViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new BfmPaymentViewModel_AssistedFactory(service);
  }
}
