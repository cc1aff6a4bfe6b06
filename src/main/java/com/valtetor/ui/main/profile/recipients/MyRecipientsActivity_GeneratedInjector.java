package com.valtetor.ui.main.profile.recipients;

public interface MyRecipientsActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill MyRecipientsActivity's injected fields.
   */
  void injectMyRecipientsActivity(MyRecipientsActivity myRecipientsActivity);
}
