/*
 * Declares the one call that fills a CategoriesFragment's injected fields.
 */
package com.valtetor.ui.main.categories;

public interface CategoriesFragment_GeneratedInjector {
  void injectCategoriesFragment(CategoriesFragment categoriesFragment);
}
