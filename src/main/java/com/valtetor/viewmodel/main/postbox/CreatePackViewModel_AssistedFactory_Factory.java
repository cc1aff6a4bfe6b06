/*
 * Hands Dagger CreatePackViewModel_AssistedFactory objects, forwarding the PostBoxService provider
 * itself rather than a resolved service, which delays fetching the service until a view model is
 * made.
 */
package com.valtetor.viewmodel.main.postbox;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class CreatePackViewModel_AssistedFactory_Factory implements Factory<CreatePackViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public CreatePackViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public CreatePackViewModel_AssistedFactory get() {
    // Every get() returns a new assisted factory, with no caching here.
    return newInstance(serviceProvider);
  }

  public static CreatePackViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new CreatePackViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Builds the assisted factory directly from a provider, without this wrapper.
   */
  public static CreatePackViewModel_AssistedFactory newInstance(Provider<PostBoxService> service) {
    return new CreatePackViewModel_AssistedFactory(service);
  }
}
