/*
 * Creates NotificationsViewModel instances, each with a NotificationService drawn from the
 * injected Provider at create time.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.NotificationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class NotificationsViewModel_AssistedFactory implements ViewModelAssistedFactory<NotificationsViewModel> {
  /**
   * Kept as a Provider so resolution is deferred until a view model is built.
   */
  private final Provider<NotificationService> service;

  @Inject
  NotificationsViewModel_AssistedFactory(Provider<NotificationService> service) {
    this.service = service;
  }

  @Override
  public NotificationsViewModel create(SavedStateHandle arg0) {
    return new NotificationsViewModel(service.get());
  }
}
