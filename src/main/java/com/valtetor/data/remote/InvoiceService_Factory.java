/*
 * Creates InvoiceService objects around an IInvoiceService api. get() takes the api from the
 * stored provider each time and passes it to newInstance, which returns a new InvoiceService.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class InvoiceService_Factory implements Factory<InvoiceService> {
    private final Provider<IInvoiceService> apiProvider;

    public InvoiceService_Factory(Provider<IInvoiceService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public InvoiceService get() {
        return newInstance(apiProvider.get());
    }

    public static InvoiceService_Factory create(Provider<IInvoiceService> apiProvider) {
        return new InvoiceService_Factory(apiProvider);
    }

    public static InvoiceService newInstance(IInvoiceService api) {
        return new InvoiceService(api);
    }
}
