/*
 * Builds CargoOrdersViewModel instances on demand and hands each one a PostBoxService taken from
 * an injected provider at creation time.
 */
package com.valtetor.viewmodel.main.profile.orders;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.PostBoxService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class CargoOrdersViewModel_AssistedFactory
    implements ViewModelAssistedFactory<CargoOrdersViewModel> {
  /**
   * Holds the provider rather than a service, so no PostBoxService is requested until the first
   * view model is built.
   */
  private final Provider<PostBoxService> service;

  @Inject
  CargoOrdersViewModel_AssistedFactory(Provider<PostBoxService> service) {
    this.service = service;
  }

  @Override
  public CargoOrdersViewModel create(SavedStateHandle arg0) {
    // Calls service.get() once per view model.
    return new CargoOrdersViewModel(service.get());
  }
}
