/*
 * Provides TurkeyPacksViewModel_AssistedFactory objects to Dagger, forwarding the PostBoxService
 * provider unresolved, so the service is fetched only when a view model is created.
 */
package com.valtetor.viewmodel.main.postbox;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class TurkeyPacksViewModel_AssistedFactory_Factory implements Factory<TurkeyPacksViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public TurkeyPacksViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public TurkeyPacksViewModel_AssistedFactory get() {
    // Each get() yields a fresh assisted factory, because nothing is cached.
    return newInstance(serviceProvider);
  }

  public static TurkeyPacksViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new TurkeyPacksViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static route that builds the assisted factory from a provider, bypassing this wrapper.
   */
  public static TurkeyPacksViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new TurkeyPacksViewModel_AssistedFactory(service);
  }
}
