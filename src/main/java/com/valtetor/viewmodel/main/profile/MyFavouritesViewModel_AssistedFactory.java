/*
 * Creates MyFavouritesViewModel instances, each given a ProductService obtained from the injected
 * Provider when create runs.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.ProductService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MyFavouritesViewModel_AssistedFactory implements ViewModelAssistedFactory<MyFavouritesViewModel> {
  /**
   * The Provider is kept, not the service, so the service is fetched once per view model.
   */
  private final Provider<ProductService> service;

  @Inject
  MyFavouritesViewModel_AssistedFactory(Provider<ProductService> service) {
    this.service = service;
  }

  @Override
  public MyFavouritesViewModel create(SavedStateHandle arg0) {
    return new MyFavouritesViewModel(service.get());
  }
}
