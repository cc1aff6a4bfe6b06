/*
 * Registers the SignupFirstViewModel assisted factory in a view model factory map. The key is the
 * fully qualified class name below.
 */
package com.valtetor.viewmodel.signup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SignupFirstViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.signup.SignupFirstViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SignupFirstViewModel_AssistedFactory factory);
}
