/*
 * Creates PaymentViewModel instances, each built with an InvoiceService from the injected
 * Provider, the same service type the invoices factory uses.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.InvoiceService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PaymentViewModel_AssistedFactory implements ViewModelAssistedFactory<PaymentViewModel> {
  /**
   * Resolved only inside create, once per view model.
   */
  private final Provider<InvoiceService> service;

  @Inject
  PaymentViewModel_AssistedFactory(Provider<InvoiceService> service) {
    this.service = service;
  }

  @Override
  public PaymentViewModel create(SavedStateHandle arg0) {
    return new PaymentViewModel(service.get());
  }
}
