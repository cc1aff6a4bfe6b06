/*
 * Builds ShoppingViewModel instances on demand and hands each one a BfmService taken from an
 * injected provider at creation time.
 */
package com.valtetor.viewmodel.main.profile.orders;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BfmService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ShoppingViewModel_AssistedFactory
    implements ViewModelAssistedFactory<ShoppingViewModel> {
  /**
   * Holds the provider rather than a service, so no BfmService is requested until a view model is
   * built.
   */
  private final Provider<BfmService> service;

  @Inject
  ShoppingViewModel_AssistedFactory(Provider<BfmService> service) {
    this.service = service;
  }

  @Override
  public ShoppingViewModel create(SavedStateHandle arg0) {
    // Calls service.get() once per view model.
    return new ShoppingViewModel(service.get());
  }
}
