/*
 * Constructs BfmService objects. A stored IBfmService provider is queried on every get() call and
 * the resulting api is handed to newInstance, which calls the BfmService constructor.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BfmService_Factory implements Factory<BfmService> {
    private final Provider<IBfmService> apiProvider;

    public BfmService_Factory(Provider<IBfmService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public BfmService get() {
        return newInstance(apiProvider.get());
    }

    public static BfmService_Factory create(Provider<IBfmService> apiProvider) {
        return new BfmService_Factory(apiProvider);
    }

    /**
     * Also usable without a factory when an api object is already at hand.
     */
    public static BfmService newInstance(IBfmService api) {
        return new BfmService(api);
    }
}
