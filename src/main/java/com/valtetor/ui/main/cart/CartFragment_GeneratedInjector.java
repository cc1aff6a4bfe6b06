/*
 * Declares the one call that fills a CartFragment's injected fields.
 */
package com.valtetor.ui.main.cart;

public interface CartFragment_GeneratedInjector {
  void injectCartFragment(CartFragment cartFragment);
}
