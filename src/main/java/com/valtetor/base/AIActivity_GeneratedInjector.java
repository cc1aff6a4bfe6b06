/*
 * Declares the method that ActivityC implements to fill the fields of an AIActivity.
 */
package com.valtetor.base;

public interface AIActivity_GeneratedInjector {
  void injectAIActivity(AIActivity aIActivity);
}
