/*
 * Creates ShopStyleService objects around an IShopStyleService api. Every get() asks the stored
 * provider for the api and hands it to newInstance, which calls the ShopStyleService constructor.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ShopStyleService_Factory implements Factory<ShopStyleService> {
    private final Provider<IShopStyleService> apiProvider;

    public ShopStyleService_Factory(Provider<IShopStyleService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ShopStyleService get() {
        return newInstance(apiProvider.get());
    }

    public static ShopStyleService_Factory create(Provider<IShopStyleService> apiProvider) {
        return new ShopStyleService_Factory(apiProvider);
    }

    /**
     * Shared by get() and by any caller that already holds an api, so both paths construct the
     * service identically.
     */
    public static ShopStyleService newInstance(IShopStyleService api) {
        return new ShopStyleService(api);
    }
}
