/*
 * Creates one BfmPricesViewModel per create call, using the BfmService the injected Provider
 * returns at that point. The SavedStateHandle passed in is ignored.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BfmPricesViewModel_AssistedFactory implements ViewModelAssistedFactory<BfmPricesViewModel> {
  /**
   * Kept as a Provider and resolved on each create call.
   */
  private final Provider<BfmService> service;

  @Inject
  BfmPricesViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public BfmPricesViewModel create(SavedStateHandle arg0) {
    return new BfmPricesViewModel(service.get());
  }
}
