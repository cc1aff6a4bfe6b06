/*
 * Registers the assisted factory in a map under the view model's fully qualified class name, so
 * only that exact string retrieves it.
 */
package com.valtetor.viewmodel.main.postbox;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface TurkeyPacksViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.postbox.TurkeyPacksViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(TurkeyPacksViewModel_AssistedFactory factory);
}
