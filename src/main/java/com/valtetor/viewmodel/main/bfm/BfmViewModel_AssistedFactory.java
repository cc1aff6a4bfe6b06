/*
 * Builds a BfmViewModel on each create call, injecting the BfmService the Provider returns at that
 * time. The SavedStateHandle is unused.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BfmViewModel_AssistedFactory implements ViewModelAssistedFactory<BfmViewModel> {
  /**
   * Held as a Provider rather than an instance, so resolution is put off until create.
   */
  private final Provider<BfmService> service;

  @Inject
  BfmViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public BfmViewModel create(SavedStateHandle arg0) {
    return new BfmViewModel(service.get());
  }
}
