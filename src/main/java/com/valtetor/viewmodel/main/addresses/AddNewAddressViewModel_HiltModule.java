/*
 * Registers AddNewAddressViewModel_AssistedFactory in the multibound ViewModelAssistedFactory map.
 * Its string key is the full package path of AddNewAddressViewModel, so that exact key resolves to
 * this factory.
 */
package com.valtetor.viewmodel.main.addresses;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface AddNewAddressViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.addresses.AddNewAddressViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(AddNewAddressViewModel_AssistedFactory factory);
}
