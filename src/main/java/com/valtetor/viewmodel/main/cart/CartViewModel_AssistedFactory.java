/*
 * Creates CartViewModel instances for the view model map, each built around a BasketService taken
 * from the injected provider.
 */
package com.valtetor.viewmodel.main.cart;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BasketService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CartViewModel_AssistedFactory implements ViewModelAssistedFactory<CartViewModel> {
  private final Provider<BasketService> service;

  @Inject
  CartViewModel_AssistedFactory(Provider<BasketService> service) {
    this.service = service;
  }

  @Override
  public CartViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle goes unused, and service.get() runs on every create.
    return new CartViewModel(service.get());
  }
}
