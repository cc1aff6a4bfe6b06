/*
 * Creates TurkeyPacksViewModel instances, drawing a PostBoxService from the held provider whenever
 * one is built instead of when this factory is made.
 */
package com.valtetor.viewmodel.main.postbox;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class TurkeyPacksViewModel_AssistedFactory implements ViewModelAssistedFactory<TurkeyPacksViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  TurkeyPacksViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public TurkeyPacksViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle goes unused; service.get() runs per call, so service sharing across
    // view models follows the provider's scope.
    return new TurkeyPacksViewModel(service.get());
  }
}
