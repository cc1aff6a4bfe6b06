/*
 * Adds BfmListViewModel_AssistedFactory to the multibound ViewModelAssistedFactory map, keyed by
 * the fully qualified BfmListViewModel name. Only that exact string finds this entry.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BfmListViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.bfm.BfmListViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(BfmListViewModel_AssistedFactory factory);
}
