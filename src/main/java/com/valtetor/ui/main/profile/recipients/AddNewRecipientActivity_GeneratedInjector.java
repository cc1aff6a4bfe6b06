package com.valtetor.ui.main.profile.recipients;

public interface AddNewRecipientActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill AddNewRecipientActivity's injected fields.
   */
  void injectAddNewRecipientActivity(AddNewRecipientActivity addNewRecipientActivity);
}
