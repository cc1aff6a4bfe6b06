/*
 * Declares the one call that fills a BfmListFragment's injected fields.
 */
package com.valtetor.ui.main.bfm;

public interface BfmListFragment_GeneratedInjector {
  void injectBfmListFragment(BfmListFragment bfmListFragment);
}
