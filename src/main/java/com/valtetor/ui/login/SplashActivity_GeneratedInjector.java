/*
 * Declares the one call that fills a SplashActivity's injected fields.
 */
package com.valtetor.ui.login;

public interface SplashActivity_GeneratedInjector {
  void injectSplashActivity(SplashActivity splashActivity);
}
