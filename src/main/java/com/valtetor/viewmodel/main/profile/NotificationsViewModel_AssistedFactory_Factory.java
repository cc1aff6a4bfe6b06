/*
 * Hands Dagger NotificationsViewModel_AssistedFactory objects: the static create builds this
 * Factory from a NotificationService provider, and get routes through the static newInstance to
 * wrap that provider in a new assisted factory.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.NotificationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationsViewModel_AssistedFactory_Factory implements Factory<NotificationsViewModel_AssistedFactory> {
  /**
   * Passed along unresolved; this class never obtains a NotificationService.
   */
  private final Provider<NotificationService> serviceProvider;

  public NotificationsViewModel_AssistedFactory_Factory(
      Provider<NotificationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public NotificationsViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  public static NotificationsViewModel_AssistedFactory_Factory create(
      Provider<NotificationService> serviceProvider) {
    return new NotificationsViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static NotificationsViewModel_AssistedFactory newInstance(
      Provider<NotificationService> serviceProvider) {
    return new NotificationsViewModel_AssistedFactory(serviceProvider);
  }
}
