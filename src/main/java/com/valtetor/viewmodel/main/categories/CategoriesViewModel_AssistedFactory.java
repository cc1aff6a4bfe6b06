/*
 * Creates CategoriesViewModel instances for the view model map, each built around a
 * ShopStyleService taken from the injected provider.
 */
package com.valtetor.viewmodel.main.categories;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.ShopStyleService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CategoriesViewModel_AssistedFactory implements ViewModelAssistedFactory<CategoriesViewModel> {
  private final Provider<ShopStyleService> service;

  @Inject
  CategoriesViewModel_AssistedFactory(Provider<ShopStyleService> service) {
    this.service = service;
  }

  @Override
  public CategoriesViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle goes unused, and service.get() runs on every create call.
    return new CategoriesViewModel(service.get());
  }
}
