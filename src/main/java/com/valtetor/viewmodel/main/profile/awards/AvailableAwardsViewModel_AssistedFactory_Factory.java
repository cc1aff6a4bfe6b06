/*
 * Gives Dagger instances of AvailableAwardsViewModel_AssistedFactory: create stores one
 * AwardService provider, and each get call hands that same provider to newInstance, which builds a
 * new assisted factory around it.
 */
package com.valtetor.viewmodel.main.profile.awards;

import com.valtetor.data.remote.AwardService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AvailableAwardsViewModel_AssistedFactory_Factory implements Factory<AvailableAwardsViewModel_AssistedFactory> {
  private final Provider<AwardService> serviceProvider;

  public AvailableAwardsViewModel_AssistedFactory_Factory(Provider<AwardService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public AvailableAwardsViewModel_AssistedFactory get() {
    // Nothing is cached, so repeated calls return distinct assisted factories that share the one
    // stored provider.
    return newInstance(serviceProvider);
  }

  public static AvailableAwardsViewModel_AssistedFactory_Factory create(
      Provider<AwardService> serviceProvider) {
    return new AvailableAwardsViewModel_AssistedFactory_Factory(serviceProvider);
  }

  /**
   * Static so that callers can build the assisted factory directly without first creating this
   * wrapper.
   */
  public static AvailableAwardsViewModel_AssistedFactory newInstance(Provider<AwardService> service) {
    return new AvailableAwardsViewModel_AssistedFactory(service);
  }
}
