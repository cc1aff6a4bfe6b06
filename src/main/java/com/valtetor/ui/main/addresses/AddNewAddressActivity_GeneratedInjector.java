package com.valtetor.ui.main.addresses;

public interface AddNewAddressActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill AddNewAddressActivity's injected fields.
   */
  void injectAddNewAddressActivity(AddNewAddressActivity addNewAddressActivity);
}
