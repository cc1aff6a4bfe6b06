/*
 * Registers ForgotPasswordViewModel_AssistedFactory in a string-keyed map of ViewModel factories,
 * using the ViewModel's fully qualified class name as the key.
 */
package com.valtetor.viewmodel.login;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ForgotPasswordViewModel_HiltModule {
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.login.ForgotPasswordViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(ForgotPasswordViewModel_AssistedFactory factory);
}
