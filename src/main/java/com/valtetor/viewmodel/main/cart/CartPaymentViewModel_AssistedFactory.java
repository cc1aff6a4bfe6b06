/*
 * Creates CartPaymentViewModel instances for the view model map, each built around a BfmService
 * taken from the injected provider.
 */
package com.valtetor.viewmodel.main.cart;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CartPaymentViewModel_AssistedFactory implements ViewModelAssistedFactory<CartPaymentViewModel> {
  private final Provider<BfmService> service;

  @Inject
  CartPaymentViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public CartPaymentViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle goes unused, and service.get() is called anew on every create.
    return new CartPaymentViewModel(service.get());
  }
}
