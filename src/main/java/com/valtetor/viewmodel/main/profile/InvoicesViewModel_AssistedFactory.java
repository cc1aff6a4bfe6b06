/*
 * Creates InvoicesViewModel instances, each built with an InvoiceService taken from the injected
 * Provider at the moment create is called.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.InvoiceService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class InvoicesViewModel_AssistedFactory implements ViewModelAssistedFactory<InvoicesViewModel> {
  /**
   * Held as a Provider so the service is resolved lazily, once per view model.
   */
  private final Provider<InvoiceService> service;

  @Inject
  InvoicesViewModel_AssistedFactory(Provider<InvoiceService> service) {
    this.service = service;
  }

  @Override
  public InvoicesViewModel create(SavedStateHandle arg0) {
    return new InvoicesViewModel(service.get());
  }
}
