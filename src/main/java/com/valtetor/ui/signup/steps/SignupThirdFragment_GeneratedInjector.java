/*
 * Lets a component fill the dependencies of a SignupThirdFragment instance.
 */
package com.valtetor.ui.signup.steps;

public interface SignupThirdFragment_GeneratedInjector {
  void injectSignupThirdFragment(SignupThirdFragment signupThirdFragment);
}
