/*
 * Creates CreatePackViewModel instances, taking a PostBoxService from the held provider at each
 * creation instead of once when this factory is built.
 */
package com.valtetor.viewmodel.main.postbox;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CreatePackViewModel_AssistedFactory implements ViewModelAssistedFactory<CreatePackViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  CreatePackViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public CreatePackViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is unused; each call invokes service.get(), so whether the service is
    // shared follows the provider's scope.
    return new CreatePackViewModel(service.get());
  }
}
