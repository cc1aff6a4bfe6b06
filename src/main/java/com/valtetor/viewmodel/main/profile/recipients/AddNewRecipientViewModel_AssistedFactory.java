/*
 * Builds an AddNewRecipientViewModel on request. It takes the AddressService from the stored
 * provider at that moment, not when this factory is built.
 */
package com.valtetor.viewmodel.main.profile.recipients;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AddressService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AddNewRecipientViewModel_AssistedFactory implements ViewModelAssistedFactory<AddNewRecipientViewModel> {
  private final Provider<AddressService> service;

  @Inject
  AddNewRecipientViewModel_AssistedFactory(Provider<AddressService> service) {
    this.service = service;
  }

  @Override
  public AddNewRecipientViewModel create(final SavedStateHandle handle) {
    // The saved-state handle is dropped here, so the view model gets only the service.
    return new AddNewRecipientViewModel(service.get() );
  }
}
