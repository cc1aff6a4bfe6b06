/*
 * Lets a component fill the dependencies of a SignupFirstFragment instance.
 */
package com.valtetor.ui.signup.steps;

public interface SignupFirstFragment_GeneratedInjector {
  void injectSignupFirstFragment(SignupFirstFragment signupFirstFragment);
}
