/*
 * Lets a component fill the dependencies of a SignupOTPFragment instance.
 */
package com.valtetor.ui.signup.steps;

public interface SignupOTPFragment_GeneratedInjector {
  void injectSignupOTPFragment(SignupOTPFragment signupOTPFragment);
}
