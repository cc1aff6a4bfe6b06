/*
 * Creates PricesViewModel instances, asking the held provider for a PostBoxService each time one
 * is built instead of when this factory is made.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PricesViewModel_AssistedFactory implements ViewModelAssistedFactory<PricesViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  PricesViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public PricesViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle plays no part; each call runs service.get(), so service sharing depends
    // on the provider's scope.
    return new PricesViewModel(service.get());
  }
}
