/*
 * Builds AvailableAwardsViewModel instances on demand and hands each one an AwardService taken
 * from an injected provider at creation time.
 */
package com.valtetor.viewmodel.main.profile.awards;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.SavedStateHandle;

import com.valtetor.data.remote.AwardService;

import javax.inject.Inject;
import javax.inject.Provider;

public final class AvailableAwardsViewModel_AssistedFactory
    implements ViewModelAssistedFactory<AvailableAwardsViewModel> {
  /**
   * Holds the provider itself, not a service, so no AwardService is requested until the first view
   * model is built.
   */
  private final Provider<AwardService> service;

  @Inject
  AvailableAwardsViewModel_AssistedFactory(Provider<AwardService> service) {
    this.service = service;
  }

  @Override
  public AvailableAwardsViewModel create(SavedStateHandle arg0) {
    // Calls service.get() once per view model.
    return new AvailableAwardsViewModel(service.get());
  }
}
