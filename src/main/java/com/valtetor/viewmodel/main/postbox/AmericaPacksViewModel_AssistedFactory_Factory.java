/*
 * Supplies AmericaPacksViewModel_AssistedFactory objects to Dagger, passing the PostBoxService
 * provider through unresolved, so the service is fetched only when a view model is actually
 * created.
 */
package com.valtetor.viewmodel.main.postbox;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AmericaPacksViewModel_AssistedFactory_Factory implements Factory<AmericaPacksViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public AmericaPacksViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AmericaPacksViewModel_AssistedFactory get() {
    // Each get() builds a fresh assisted factory, because nothing is cached here.
    return newInstance(serviceProvider);
  }

  public static AmericaPacksViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new AmericaPacksViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static path that skips this wrapper and takes the provider directly.
   */
  public static AmericaPacksViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new AmericaPacksViewModel_AssistedFactory(service);
  }
}
