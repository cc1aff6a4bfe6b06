/*
 * Binds the assisted factory into a map under the view model's fully qualified class name; a
 * lookup must use exactly that string to reach it.
 */
package com.valtetor.viewmodel.main.postbox;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CreatePackViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.postbox.CreatePackViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(CreatePackViewModel_AssistedFactory factory);
}
