/*
 * Hilt_PricesFragment.inject casts its component to this to fill fields.
 */
package com.valtetor.ui.main.postbox.sendtoturkey;

public interface PricesFragment_GeneratedInjector {
  void injectPricesFragment(PricesFragment pricesFragment);
}
