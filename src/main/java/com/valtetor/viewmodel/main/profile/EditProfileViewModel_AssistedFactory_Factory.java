/*
 * Supplies EditProfileViewModel_AssistedFactory objects to Dagger: create wraps a provider in this
 * Factory, and get or the static newInstance hand that same provider to a new assisted factory.
 */
package com.valtetor.viewmodel.main.profile;

import com.valtetor.data.remote.AuthorizationService;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class EditProfileViewModel_AssistedFactory_Factory implements Factory<EditProfileViewModel_AssistedFactory> {
  /**
   * Passed on unresolved, so no AuthorizationService is fetched by this class.
   */
  private final Provider<AuthorizationService> serviceProvider;

  public EditProfileViewModel_AssistedFactory_Factory(
      Provider<AuthorizationService> serviceProvider) {
    this.serviceProvider = serviceProvider;
  }

  @Override
  public EditProfileViewModel_AssistedFactory get() {
    return newInstance(serviceProvider);
  }

  public static EditProfileViewModel_AssistedFactory_Factory create(
      Provider<AuthorizationService> serviceProvider) {
    return new EditProfileViewModel_AssistedFactory_Factory(serviceProvider);
  }

  public static EditProfileViewModel_AssistedFactory newInstance(
      Provider<AuthorizationService> serviceProvider) {
    return new EditProfileViewModel_AssistedFactory(serviceProvider);
  }
}
