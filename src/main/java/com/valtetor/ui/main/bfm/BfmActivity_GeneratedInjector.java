/*
 * Declares the one call that fills a BfmActivity's injected fields.
 */
package com.valtetor.ui.main.bfm;

public interface BfmActivity_GeneratedInjector {
  void injectBfmActivity(BfmActivity bfmActivity);
}
