/*
 * Supplies Dagger with PackagingViewModel_AssistedFactory objects, passing the PostBoxService
 * provider through unresolved, so the service is resolved only when a view model is built.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PackagingViewModel_AssistedFactory_Factory implements Factory<PackagingViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public PackagingViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PackagingViewModel_AssistedFactory get() {
    // Every get() produces a new assisted factory, with no caching here.
    return newInstance(serviceProvider);
  }

  public static PackagingViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new PackagingViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static path that takes the provider directly and skips this wrapper.
   */
  public static PackagingViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new PackagingViewModel_AssistedFactory(service);
  }
}
