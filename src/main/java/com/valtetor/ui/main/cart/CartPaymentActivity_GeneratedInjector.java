/*
 * Declares the one call that fills a CartPaymentActivity's injected fields.
 */
package com.valtetor.ui.main.cart;

public interface CartPaymentActivity_GeneratedInjector {
  void injectCartPaymentActivity(CartPaymentActivity cartPaymentActivity);
}
