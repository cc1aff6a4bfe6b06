/*
 * Creates AmericaPacksViewModel instances, fetching a PostBoxService from the held provider each
 * time one is built rather than once when this factory is constructed.
 */
package com.valtetor.viewmodel.main.postbox;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AmericaPacksViewModel_AssistedFactory implements ViewModelAssistedFactory<AmericaPacksViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  AmericaPacksViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public AmericaPacksViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is ignored; service.get() runs on every call, so whether view models
    // share one service depends on how the provider is scoped.
    return new AmericaPacksViewModel(service.get());
  }
}
