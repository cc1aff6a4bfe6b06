/*
 * Creates SendToTurkeyViewModel instances, taking a PostBoxService from the held provider at each
 * creation rather than once when this factory is constructed.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class SendToTurkeyViewModel_AssistedFactory implements ViewModelAssistedFactory<SendToTurkeyViewModel> {
  private final Provider<PostBoxService> service;

  @Inject
  SendToTurkeyViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public SendToTurkeyViewModel create(SavedStateHandle savedStateHandle) {
    // The SavedStateHandle goes unused; service.get() is called per creation, so whether view
    // models share a service depends on the provider's scoping.
    return new SendToTurkeyViewModel(service.get());
  }
}
