/*
 * Adds ShoppingViewModel_AssistedFactory to a Dagger map of view model factories, keyed by the
 * view model's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile.orders;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ShoppingViewModel_HiltModule {
  /**
   * A second binding under the same key in this map fails the Dagger build.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.orders.ShoppingViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ShoppingViewModel_AssistedFactory factory);
}
