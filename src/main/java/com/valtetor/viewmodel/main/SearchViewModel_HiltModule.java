/*
 * Binds SearchViewModel_AssistedFactory into the map of ViewModelAssistedFactory entries under the
 * fully qualified SearchViewModel name. The entry is found only by that exact string.
 */
package com.valtetor.viewmodel.main;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SearchViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.SearchViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(SearchViewModel_AssistedFactory factory);
}
