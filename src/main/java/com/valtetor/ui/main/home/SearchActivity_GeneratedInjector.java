/*
 * Declares the one call that fills a SearchActivity's injected fields.
 */
package com.valtetor.ui.main.home;

public interface SearchActivity_GeneratedInjector {
  void injectSearchActivity(SearchActivity searchActivity);
}
