/*
 * Creates SelectAddressViewModel instances, drawing an AddressService rather than a PostBoxService
 * from the held provider each time one is built.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AddressService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SelectAddressViewModel_AssistedFactory implements ViewModelAssistedFactory<SelectAddressViewModel> {
  private final Provider<AddressService> service;

  @Inject
  SelectAddressViewModel_AssistedFactory(Provider<AddressService> service) {
    this.service = service;
  }

  @Override
  public SelectAddressViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is ignored; service.get() runs on every call, so whether address
    // services are shared depends on the provider's scope.
    return new SelectAddressViewModel(service.get());
  }
}
