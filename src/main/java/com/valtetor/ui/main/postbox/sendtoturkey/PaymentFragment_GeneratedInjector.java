/*
 * Hilt_PaymentFragment.inject casts its component to this to fill fields.
 */
package com.valtetor.ui.main.postbox.sendtoturkey;

public interface PaymentFragment_GeneratedInjector {
  void injectPaymentFragment(PaymentFragment paymentFragment);
}
