/*
 * Declares the one call that fills a BfmPaymentFragment's injected fields.
 */
package com.valtetor.ui.main.bfm;

public interface BfmPaymentFragment_GeneratedInjector {
  void injectBfmPaymentFragment(BfmPaymentFragment bfmPaymentFragment);
}
