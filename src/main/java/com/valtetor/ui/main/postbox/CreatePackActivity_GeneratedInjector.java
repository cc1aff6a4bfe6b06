/*
 * Hilt_CreatePackActivity.inject casts the activity component to this for injection.
 */
package com.valtetor.ui.main.postbox;

public interface CreatePackActivity_GeneratedInjector {
  void injectCreatePackActivity(CreatePackActivity createPackActivity);
}
