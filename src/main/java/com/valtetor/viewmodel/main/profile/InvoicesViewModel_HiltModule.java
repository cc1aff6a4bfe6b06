/*
 * Registers InvoicesViewModel_AssistedFactory in the Dagger map of view model factories, keyed by
 * InvoicesViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.main.profile;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface InvoicesViewModel_HiltModule {
  /**
   * The factory itself is the map value; no new object is made.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.profile.InvoicesViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(InvoicesViewModel_AssistedFactory factory);
}
