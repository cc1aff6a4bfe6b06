/*
 * Hilt_PackagingFragment.inject casts its component to this to fill fields.
 */
package com.valtetor.ui.main.postbox.sendtoturkey;

public interface PackagingFragment_GeneratedInjector {
  void injectPackagingFragment(PackagingFragment packagingFragment);
}
