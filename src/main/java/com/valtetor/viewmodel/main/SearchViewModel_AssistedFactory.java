/*
 * Creates SearchViewModel instances from two injected Providers, one for ShopStyleService and one
 * for BasketService, and resolves both each time create is called.
 */
package com.valtetor.viewmodel.main;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.BasketService;
import com.valtetor.data.remote.ShopStyleService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SearchViewModel_AssistedFactory implements ViewModelAssistedFactory<SearchViewModel> {
  private final Provider<ShopStyleService> service;

  private final Provider<BasketService> service2;

  @Inject
  SearchViewModel_AssistedFactory(Provider<ShopStyleService> service,
      Provider<BasketService> service2) {
    this.service = service;
    this.service2 = service2;
  }

  @Override
  public SearchViewModel create(SavedStateHandle arg0) {
    // The order must stay service first and service2 second, as the SearchViewModel constructor
    // takes them. The SavedStateHandle goes unused.
    return new SearchViewModel(service.get(), service2.get());
  }
}
