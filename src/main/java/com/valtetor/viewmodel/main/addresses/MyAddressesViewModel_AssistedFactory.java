/*
 * Creates MyAddressesViewModel instances, calling get on the injected AddressService Provider each
 * time create is called.
 */
package com.valtetor.viewmodel.main.addresses;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AddressService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MyAddressesViewModel_AssistedFactory implements ViewModelAssistedFactory<MyAddressesViewModel> {
  private final Provider<AddressService> service;

  @Inject
  MyAddressesViewModel_AssistedFactory(Provider<AddressService> service) {
    this.service = service;
  }

  @Override
  public MyAddressesViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle parameter is ignored, and only the service reaches the view model.
    return new MyAddressesViewModel(service.get());
  }
}
