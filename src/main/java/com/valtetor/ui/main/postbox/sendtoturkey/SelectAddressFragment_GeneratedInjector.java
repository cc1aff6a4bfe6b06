/*
 * Hilt_SelectAddressFragment.inject casts its component to this to fill fields.
 */
package com.valtetor.ui.main.postbox.sendtoturkey;

public interface SelectAddressFragment_GeneratedInjector {
  void injectSelectAddressFragment(SelectAddressFragment selectAddressFragment);
}
