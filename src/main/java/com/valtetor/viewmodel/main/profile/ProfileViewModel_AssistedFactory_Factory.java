/*
 * Supplies ProfileViewModel_AssistedFactory objects to Dagger from two providers, one for
 * AuthorizationService and one for NotificationService; create builds this Factory around them,
 * and get hands both through newInstance to a new assisted factory.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.AuthorizationService;
import com.valtetor.data.remote.NotificationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProfileViewModel_AssistedFactory_Factory implements Factory<ProfileViewModel_AssistedFactory> {
  private final Provider<AuthorizationService> serviceProvider;

  /**
   * Neither provider is resolved here; both pass unchanged to each assisted factory.
   */
  private final Provider<NotificationService> notificationServiceProvider;

  public ProfileViewModel_AssistedFactory_Factory(Provider<AuthorizationService> serviceProvider,
      Provider<NotificationService> notificationServiceProvider) {
    this.serviceProvider = serviceProvider;
    this.notificationServiceProvider = notificationServiceProvider;
  }

  @Override
  public ProfileViewModel_AssistedFactory get() {
    return newInstance(serviceProvider, notificationServiceProvider);
  }

  public static ProfileViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new ProfileViewModel_AssistedFactory_Factory(serviceProvider, notificationServiceProvider);
  }

  /**
   * Takes the providers in the same order as the assisted factory's constructor: authorization
   * first, then notification.
   */
  public static ProfileViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> serviceProvider,
      Provider<NotificationService> notificationServiceProvider) {
    return new ProfileViewModel_AssistedFactory(serviceProvider, notificationServiceProvider);
  }
}
