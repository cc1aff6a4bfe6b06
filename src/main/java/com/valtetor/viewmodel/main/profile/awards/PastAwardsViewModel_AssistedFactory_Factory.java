/*
 * Gives Dagger instances of PastAwardsViewModel_AssistedFactory: create stores one AwardService
 * provider, and each get call hands that provider to newInstance, which builds a new assisted
 * factory.
 */
package com.valtetor.viewmodel.main.profile.awards;

import com.valtetor.data.remote.AwardService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PastAwardsViewModel_AssistedFactory_Factory implements Factory<PastAwardsViewModel_AssistedFactory> {
  private final Provider<AwardService> serviceProvider;

  public PastAwardsViewModel_AssistedFactory_Factory(Provider<AwardService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public PastAwardsViewModel_AssistedFactory get() {
    // Nothing is cached, so repeated calls return distinct assisted factories that share the
    // stored provider.
    return newInstance(serviceProvider);
  }

  public static PastAwardsViewModel_AssistedFactory_Factory create(
      Provider<AwardService> serviceProvider) {
    return new PastAwardsViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static so that callers can build the assisted factory without first creating this wrapper.
   */
  public static PastAwardsViewModel_AssistedFactory newInstance(Provider<AwardService> service) {
    return new PastAwardsViewModel_AssistedFactory(service);
  }
}
