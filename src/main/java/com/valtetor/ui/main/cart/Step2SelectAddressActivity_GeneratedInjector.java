/*
 * Declares the one call that fills a Step2SelectAddressActivity's injected fields.
 */
package com.valtetor.ui.main.cart;

public interface Step2SelectAddressActivity_GeneratedInjector {
  void injectStep2SelectAddressActivity(Step2SelectAddressActivity step2SelectAddressActivity);
}
