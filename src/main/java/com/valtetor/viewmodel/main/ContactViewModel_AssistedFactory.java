/*
 * Builds a ContactViewModel each time create is called, calling get on the injected
 * AuthorizationService Provider at that moment rather than once when this factory is constructed.
 */
package com.valtetor.viewmodel.main;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AuthorizationService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class ContactViewModel_AssistedFactory implements ViewModelAssistedFactory<ContactViewModel> {
  private final Provider<AuthorizationService> service;

  @Inject
  ContactViewModel_AssistedFactory(Provider<AuthorizationService> service) {
    this.service = service;
  }

  @Override
  public ContactViewModel create(SavedStateHandle arg0) {
    // The SavedStateHandle argument is ignored, and whatever the Provider returns is handed to the
    // view model.
    return new ContactViewModel(service.get());
  }
}
