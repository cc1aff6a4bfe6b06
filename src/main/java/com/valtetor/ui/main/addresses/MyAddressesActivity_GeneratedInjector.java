package com.valtetor.ui.main.addresses;

public interface MyAddressesActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill MyAddressesActivity's injected fields.
   */
  void injectMyAddressesActivity(MyAddressesActivity myAddressesActivity);
}
