/*
 * Registers the assisted factory in a map keyed by the view model's fully qualified class name, so
 * a lookup must use exactly that string to find it.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SelectAddressViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.postbox.sendtoturkey.SelectAddressViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SelectAddressViewModel_AssistedFactory factory);
}
