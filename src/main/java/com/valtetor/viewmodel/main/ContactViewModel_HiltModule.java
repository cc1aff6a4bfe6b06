/*
 * Adds ContactViewModel_AssistedFactory to a multibound map of ViewModelAssistedFactory entries.
 * The key is the fully qualified ContactViewModel class name, and only that exact string finds
 * this factory.
 */
package com.valtetor.viewmodel.main;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface ContactViewModel_HiltModule {

  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.ContactViewModel")
  ViewModelAssistedFactory<? extends ViewModel>
      bind(ContactViewModel_AssistedFactory factory);
}
