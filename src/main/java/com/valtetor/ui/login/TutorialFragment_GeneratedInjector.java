/*
 * Declares the one call that fills a TutorialFragment's injected fields.
 */
package com.valtetor.ui.login;

public interface TutorialFragment_GeneratedInjector {
  void injectTutorialFragment(TutorialFragment tutorialFragment);
}
