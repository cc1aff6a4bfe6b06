/*
 * Declares the one call that fills a ContactFormActivity's injected fields.
 */
package com.valtetor.ui.main.home;

public interface ContactFormActivity_GeneratedInjector {
  void injectContactFormActivity(ContactFormActivity contactFormActivity);
}
