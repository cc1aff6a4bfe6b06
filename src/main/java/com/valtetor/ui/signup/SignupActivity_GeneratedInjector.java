/*
 * Lets a component fill the dependencies of a given SignupActivity instance.
 */
package com.valtetor.ui.signup;

public interface SignupActivity_GeneratedInjector {
  void injectSignupActivity(SignupActivity signupActivity);
}
