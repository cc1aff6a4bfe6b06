/*
 * Creates AddressService objects from an injected IAddressService provider. Each get() call draws
 * an api from that provider and hands it to newInstance, which builds a fresh service around it.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AddressService_Factory implements Factory<AddressService> {
    private final Provider<IAddressService> apiProvider;

    public AddressService_Factory(Provider<IAddressService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public AddressService get() {
        return newInstance(apiProvider.get());
    }

    public static AddressService_Factory create(Provider<IAddressService> apiProvider) {
        return new AddressService_Factory(apiProvider);
    }

    /**
     * Nothing is cached here, so every call returns a new AddressService wrapping the given api.
     */
    public static AddressService newInstance(IAddressService api) {
        return new AddressService(api);
    }
}
