/*
 * Creates a MyRecipientsViewModel whenever asked. Each time, it fetches an AddressService from its
 * provider instead of keeping one from construction.
 */
package com.valtetor.viewmodel.main.profile.recipients;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AddressService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class MyRecipientsViewModel_AssistedFactory implements ViewModelAssistedFactory<MyRecipientsViewModel> {
  private final Provider<AddressService> service;

  @Inject
  MyRecipientsViewModel_AssistedFactory(Provider<AddressService> service) {
    this.service = service;
  }

  @Override
  public MyRecipientsViewModel create(final SavedStateHandle handle) {
    // The handle argument is ignored, and only the service reaches the view model's constructor.
    return new MyRecipientsViewModel(service.get() );
  }
}
