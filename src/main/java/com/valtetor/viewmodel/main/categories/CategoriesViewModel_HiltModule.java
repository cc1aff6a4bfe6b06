/*
 * Registers the CategoriesViewModel assisted factory in a string-keyed multibound map of view
 * model factories.
 */
package com.valtetor.viewmodel.main.categories;

import androidx.hilt.lifecycle.ViewModelAssistedFactory;
import androidx.lifecycle.ViewModel;

import dagger.Binds;
import dagger.multibindings.IntoMap;
import dagger.multibindings.StringKey;

@dagger.Module
public interface CategoriesViewModel_HiltModule {
  /**
   * The map key is the view model's fully qualified class name.
   */
  @Binds
  @IntoMap
  @StringKey("com.valtetor.viewmodel.main.categories.CategoriesViewModel")
  ViewModelAssistedFactory<? extends ViewModel> bind(
      CategoriesViewModel_AssistedFactory factory);
}
