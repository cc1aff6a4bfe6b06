/*
 * Declares the one call that fills a PreLoginActivity's injected fields.
 */
package com.valtetor.ui.login;

public interface PreLoginActivity_GeneratedInjector {
  void injectPreLoginActivity(PreLoginActivity preLoginActivity);
}
