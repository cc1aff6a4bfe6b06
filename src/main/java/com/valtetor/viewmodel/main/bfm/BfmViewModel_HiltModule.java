/*
 * Adds BfmViewModel_AssistedFactory to the multibound ViewModelAssistedFactory map under the full
 * BfmViewModel class name. That exact string is its key.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BfmViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.bfm.BfmViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(BfmViewModel_AssistedFactory factory);
}
