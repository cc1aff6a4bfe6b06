/*
 * Lets a component fill the dependencies of a given WelcomeActivity instance.
 */
package com.valtetor.ui.signup;

public interface WelcomeActivity_GeneratedInjector {
  void injectWelcomeActivity(WelcomeActivity welcomeActivity);
}
