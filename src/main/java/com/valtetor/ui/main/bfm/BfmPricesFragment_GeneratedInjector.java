/*
 * Declares the one call that fills a BfmPricesFragment's injected fields.
 */
package com.valtetor.ui.main.bfm;

public interface BfmPricesFragment_GeneratedInjector {
  void injectBfmPricesFragment(BfmPricesFragment bfmPricesFragment);
}
