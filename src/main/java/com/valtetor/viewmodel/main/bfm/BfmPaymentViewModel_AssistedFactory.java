/*
 * Builds BfmPaymentViewModel instances, each given the BfmService the injected Provider returns at
 * create time. The SavedStateHandle argument is not used.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class BfmPaymentViewModel_AssistedFactory implements ViewModelAssistedFactory<BfmPaymentViewModel> {
  /**
   * Stored as a Provider so the lookup waits until create runs.
   */
  private final Provider<BfmService> service;

  @Inject
  BfmPaymentViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public BfmPaymentViewModel create(SavedStateHandle arg0) {
    return new BfmPaymentViewModel(service.get());
  }
}
