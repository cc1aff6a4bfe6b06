/*
 * Creates PaymentViewModel instances, fetching a PostBoxService from the held provider on each
 * creation rather than once when this factory is constructed.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class PaymentViewModel_AssistedFactory implements ViewModelAssistedFactory<PaymentViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  PaymentViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public PaymentViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle is unused; service.get() runs per call, so whether the service is
    // shared follows the provider's scoping.
    return new PaymentViewModel(service.get());
  }
}
