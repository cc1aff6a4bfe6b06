/*
 * Registers BfmPaymentViewModel_AssistedFactory in the multibound ViewModelAssistedFactory map.
 * Its key is the full BfmPaymentViewModel class name, the exact string that retrieves this entry.
 */
package com.valtetor.viewmodel.main.bfm;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface BfmPaymentViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.bfm.BfmPaymentViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(BfmPaymentViewModel_AssistedFactory factory);
}
