/*
 * Registers the HomeViewModel assisted factory in a string-keyed multibound map of view model
 * factories.
 */
package com.valtetor.viewmodel.main.home;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface HomeViewModel_HiltModule {
  /**
   * The map key is the view model's fully qualified class name.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.home.HomeViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(HomeViewModel_AssistedFactory factory);
}
