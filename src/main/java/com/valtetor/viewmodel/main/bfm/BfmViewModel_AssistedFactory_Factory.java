/*
 * Dagger Factory producing BfmViewModel_AssistedFactory. get delegates to newInstance and passes
 * the BfmService Provider unresolved, which gives a new assisted factory per get and defers the
 * service lookup to create.
 */
package com.valtetor.viewmodel.main.bfm;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BfmViewModel_AssistedFactory_Factory implements Factory<BfmViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public BfmViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BfmViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create wraps the Provider, while newInstance returns the assisted factory directly.
   */
  public static BfmViewModel_AssistedFactory_Factory create(Provider<BfmService> serviceProvider) {
    return new BfmViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static BfmViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new BfmViewModel_AssistedFactory(service);
  }
}
