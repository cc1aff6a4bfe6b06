/*
 * Adds PreLoginViewModel_AssistedFactory to a string-keyed map of ViewModel factories, keyed by
 * the ViewModel's fully qualified class name.
 */
package com.valtetor.viewmodel.login;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface PreLoginViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.login.PreLoginViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(PreLoginViewModel_AssistedFactory factory);
}
