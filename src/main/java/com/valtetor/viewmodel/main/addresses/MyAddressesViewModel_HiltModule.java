/*
 * Puts MyAddressesViewModel_AssistedFactory into the multibound map of ViewModelAssistedFactory
 * objects. Its key is the full MyAddressesViewModel class name, so that exact string maps to this
 * factory.
 */
package com.valtetor.viewmodel.main.addresses;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface MyAddressesViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.addresses.MyAddressesViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(MyAddressesViewModel_AssistedFactory factory);
}
