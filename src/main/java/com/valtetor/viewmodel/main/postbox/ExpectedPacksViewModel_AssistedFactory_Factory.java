/*
 * Gives Dagger ExpectedPacksViewModel_AssistedFactory objects, passing along the PostBoxService
 * provider unresolved, so no service is fetched until a view model is created.
 */
package com.valtetor.viewmodel.main.postbox;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ExpectedPacksViewModel_AssistedFactory_Factory implements Factory<ExpectedPacksViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public ExpectedPacksViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public ExpectedPacksViewModel_AssistedFactory get() {
    // A new assisted factory comes back from each get(), because none is cached.
    return newInstance(serviceProvider);
  }

  public static ExpectedPacksViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new ExpectedPacksViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static constructor route that takes the provider directly and skips this wrapper.
   */
  public static ExpectedPacksViewModel_AssistedFactory newInstance(
      Provider<PostBoxService> service) {
    return new ExpectedPacksViewModel_AssistedFactory(service);
  }
}
