/*
 * Creates HomeViewModel instances for the view model map from two injected providers, one for
 * ShopStyleService and one for BasketService.
 */
package com.valtetor.viewmodel.main.home;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BasketService;
import com.valtetor.data.remote.ShopStyleService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class HomeViewModel_AssistedFactory implements ViewModelAssistedFactory<HomeViewModel> {
  private final Provider<ShopStyleService> service;

  private final Provider<BasketService> service2;

  @Inject
  HomeViewModel_AssistedFactory(Provider<ShopStyleService> service,
      Provider<BasketService> service2) {
    this.service = service;
    this.service2 = service2;
  }

  @Override
  public HomeViewModel create(SavedStateHandle arg0) {
    // Both providers are queried on every create call, ShopStyleService first, which matches the
    // constructor's argument order. The SavedStateHandle goes unused.
    return new HomeViewModel(service.get(), service2.get());
  }
}
