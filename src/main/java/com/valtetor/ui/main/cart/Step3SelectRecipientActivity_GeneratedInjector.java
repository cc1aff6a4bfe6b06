/*
 * Declares the one call that fills a Step3SelectRecipientActivity's injected fields.
 */
package com.valtetor.ui.main.cart;

public interface Step3SelectRecipientActivity_GeneratedInjector {
  void injectStep3SelectRecipientActivity(Step3SelectRecipientActivity step3SelectRecipientActivity);
}
