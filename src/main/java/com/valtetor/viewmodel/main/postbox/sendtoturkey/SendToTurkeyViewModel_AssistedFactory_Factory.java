/*
 * Supplies Dagger with SendToTurkeyViewModel_AssistedFactory objects, passing the PostBoxService
 * provider through unresolved, so the service is resolved only when a view model is built.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import com.valtetor.data.remote.PostBoxService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class SendToTurkeyViewModel_AssistedFactory_Factory implements Factory<SendToTurkeyViewModel_AssistedFactory> {
  private final Provider<PostBoxService> serviceProvider;

  public SendToTurkeyViewModel_AssistedFactory_Factory(Provider<PostBoxService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public SendToTurkeyViewModel_AssistedFactory get() {
    // Each get() builds a new assisted factory, because nothing is cached.
    return newInstance(serviceProvider);
  }

  public static SendToTurkeyViewModel_AssistedFactory_Factory create(
      Provider<PostBoxService> serviceProvider) {
    return new SendToTurkeyViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static route that creates the assisted factory straight from a provider, without this wrapper.
   */
  public static SendToTurkeyViewModel_AssistedFactory newInstance(
      Provider<PostBoxService> service) {
    return new SendToTurkeyViewModel_AssistedFactory(service);
  }
}
