/*
 * Lets a component fill the dependencies of a given SettingsActivity instance.
 */
package com.valtetor.ui.main.profile.settings;

public interface SettingsActivity_GeneratedInjector {
  void injectSettingsActivity(SettingsActivity settingsActivity);
}
