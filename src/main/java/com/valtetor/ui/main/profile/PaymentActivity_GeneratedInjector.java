package com.valtetor.ui.main.profile;

public interface PaymentActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill PaymentActivity's injected fields.
   */
  void injectPaymentActivity(PaymentActivity paymentActivity);
}
