/*
 * Adds the SignupThirdViewModel assisted factory to a map of view model factories. It is keyed by
 * the fully qualified class name shown below.
 */
package com.valtetor.viewmodel.signup;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface SignupThirdViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.signup.SignupThirdViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(SignupThirdViewModel_AssistedFactory factory);
}
