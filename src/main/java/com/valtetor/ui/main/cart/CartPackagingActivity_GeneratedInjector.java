/*
 * Declares the one call that fills a CartPackagingActivity's injected fields.
 */
package com.valtetor.ui.main.cart;

public interface CartPackagingActivity_GeneratedInjector {
  void injectCartPackagingActivity(CartPackagingActivity cartPackagingActivity);
}
