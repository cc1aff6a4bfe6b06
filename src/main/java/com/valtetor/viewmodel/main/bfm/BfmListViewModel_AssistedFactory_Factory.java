/*
 * Dagger Factory whose get builds a new BfmListViewModel_AssistedFactory each time through
 * newInstance. It forwards the BfmService Provider itself, so the service is resolved only when
 * create runs.
 */
package com.valtetor.viewmodel.main.bfm;

import com.valtetor.data.remote.BfmService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BfmListViewModel_AssistedFactory_Factory implements Factory<BfmListViewModel_AssistedFactory> {
  private final Provider<BfmService> serviceProvider;

  public BfmListViewModel_AssistedFactory_Factory(Provider<BfmService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public BfmListViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  /**
   * create returns this Factory around the Provider, while newInstance returns the assisted
   * factory directly.
   */
  public static BfmListViewModel_AssistedFactory_Factory create(
      Provider<BfmService> serviceProvider) {
    return new BfmListViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static BfmListViewModel_AssistedFactory newInstance(Provider<BfmService> service) {
    return new BfmListViewModel_AssistedFactory(service);
  }
}
