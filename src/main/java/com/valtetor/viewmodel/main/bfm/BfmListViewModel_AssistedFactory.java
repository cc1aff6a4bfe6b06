/*
 * Produces a BfmListViewModel on each create call. It passes in the BfmService the injected
 * Provider returns at that moment and ignores the SavedStateHandle.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BfmListViewModel_AssistedFactory implements ViewModelAssistedFactory<BfmListViewModel> {
  /**
   * Held as a Provider so that resolution waits until create runs.
   */
  private final Provider<BfmService> service;

  @Inject
  BfmListViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public BfmListViewModel create(SavedStateHandle arg0) {
    return new BfmListViewModel(service.get());
  }
}
