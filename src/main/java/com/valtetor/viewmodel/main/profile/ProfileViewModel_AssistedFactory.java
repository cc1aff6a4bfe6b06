/*
 * Creates ProfileViewModel instances from two injected Providers, fetching an AuthorizationService
 * and a NotificationService on each create call.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;
import com.valtetor.data.remote.NotificationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ProfileViewModel_AssistedFactory implements ViewModelAssistedFactory<ProfileViewModel> {
  private final Provider<AuthorizationService> service;

  /**
   * Kept apart from the authorization provider; both are resolved only in create.
   */
  private final Provider<NotificationService> notificationService;

  @Inject
  ProfileViewModel_AssistedFactory(Provider<AuthorizationService> service,
      Provider<NotificationService> notificationService) {
    this.service = service;
    this.notificationService = notificationService;
  }

  @Override
  public ProfileViewModel create(SavedStateHandle arg0) {
    return new ProfileViewModel(service.get(), notificationService.get());
  }
}
