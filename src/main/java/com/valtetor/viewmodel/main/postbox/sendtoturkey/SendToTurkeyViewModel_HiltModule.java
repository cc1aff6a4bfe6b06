/*
 * Adds the factory for SendToTurkeyViewModel to a Dagger map of view model factories, keyed by
 * that view model's fully qualified class name.
 */
package com.valtetor.viewmodel.main.postbox.sendtoturkey;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SendToTurkeyViewModel_HiltModule {
  /**
   * The bound factory object itself becomes the map value; no new object is made here.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.postbox.sendtoturkey.SendToTurkeyViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SendToTurkeyViewModel_AssistedFactory factory);
}
