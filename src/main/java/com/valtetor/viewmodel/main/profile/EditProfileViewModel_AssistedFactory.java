/*
 * Creates EditProfileViewModel instances, taking an AuthorizationService from the injected
 * Provider on each create call.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class EditProfileViewModel_AssistedFactory implements ViewModelAssistedFactory<EditProfileViewModel> {
  /**
   * A Provider rather than the service, so the lookup waits until a view model is built.
   */
  private final Provider<AuthorizationService> service;

  @Inject
  EditProfileViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public EditProfileViewModel create(SavedStateHandle arg0) {
    return new EditProfileViewModel(service.get());
  }
}
