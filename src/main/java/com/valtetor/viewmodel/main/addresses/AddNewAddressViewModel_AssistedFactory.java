/*
 * Builds an AddNewAddressViewModel from an injected AddressService Provider. It calls get on that
 * Provider each time create runs, so each view model receives whatever the Provider returns at
 * that point.
 */
package com.valtetor.viewmodel.main.addresses;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AddressService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AddNewAddressViewModel_AssistedFactory implements ViewModelAssistedFactory<AddNewAddressViewModel> {
  private final Provider<AddressService> service;

  @Inject
  AddNewAddressViewModel_AssistedFactory(Provider<AddressService> service) {
    this.service = service;
  }

  @Override
  public AddNewAddressViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle is not used, and only the service reaches the view model.
    return new AddNewAddressViewModel(service.get());
  }
}
