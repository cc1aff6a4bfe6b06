/*
 * Hilt_SendToTurkeyActivity.inject casts its activity component to this for injection.
 */
package com.valtetor.ui.main.postbox.sendtoturkey;

public interface SendToTurkeyActivity_GeneratedInjector {
  void injectSendToTurkeyActivity(SendToTurkeyActivity sendToTurkeyActivity);
}
