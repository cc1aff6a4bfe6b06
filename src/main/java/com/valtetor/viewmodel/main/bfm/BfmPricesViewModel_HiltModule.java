/*
 * Binds BfmPricesViewModel_AssistedFactory into the multibound map of ViewModelAssistedFactory
 * values. It is keyed by the fully qualified BfmPricesViewModel name, the only key that returns
 * it.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BfmPricesViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.bfm.BfmPricesViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(BfmPricesViewModel_AssistedFactory factory);
}
