/*
 * Produces BasketService objects from an IBasketService provider. get() fetches the api from the
 * provider and delegates construction to newInstance, so both paths build the service the same
 * way.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class BasketService_Factory implements Factory<BasketService> {
    /**
     * Held for the factory's lifetime and read only inside get().
     */
    private final Provider<IBasketService> apiProvider;

    public BasketService_Factory(Provider<IBasketService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public BasketService get() {
        return newInstance(apiProvider.get());
    }

    public static BasketService_Factory create(Provider<IBasketService> apiProvider) {
        return new BasketService_Factory(apiProvider);
    }

    public static BasketService newInstance(IBasketService api) {
        return new BasketService(api);
    }
}
