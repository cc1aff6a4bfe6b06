package com.valtetor.ui.main.profile;

public interface InvoiceActivity_GeneratedInjector {
  /**
   * ActivityC implements this to fill InvoiceActivity's injected fields.
   */
  void injectInvoiceActivity(InvoiceActivity invoiceActivity);
}
