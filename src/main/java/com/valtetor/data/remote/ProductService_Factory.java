/*
 * Supplies ProductService objects. get() reads an IProductService from the stored provider and
 * delegates to newInstance, which builds the ProductService around that api.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class ProductService_Factory implements Factory<ProductService> {
    private final Provider<IProductService> apiProvider;

    public ProductService_Factory(Provider<IProductService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public ProductService get() {
        return newInstance(apiProvider.get());
    }

    public static ProductService_Factory create(Provider<IProductService> apiProvider) {
        return new ProductService_Factory(apiProvider);
    }

    public static ProductService newInstance(IProductService api) {
        return new ProductService(api);
    }
}
