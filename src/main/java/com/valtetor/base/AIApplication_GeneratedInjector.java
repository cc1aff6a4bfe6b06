/*
 * Declares the method that ApplicationC implements to fill the fields of an AIApplication.
 */
package com.valtetor.base;

public interface AIApplication_GeneratedInjector {
  void injectAIApplication(AIApplication aIApplication);
}
