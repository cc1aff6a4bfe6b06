/*
 * Creates PackagingViewModel instances, pulling a PostBoxService from the held provider at each
 * creation rather than when this factory is constructed.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PackagingViewModel_AssistedFactory implements ViewModelAssistedFactory<PackagingViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  PackagingViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public PackagingViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is ignored; service.get() is called each time, so whether the service
    // is shared depends on the provider's scope.
    return new PackagingViewModel(service.get());
  }
}
