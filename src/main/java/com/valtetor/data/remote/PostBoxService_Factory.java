/*
 * Produces PostBoxService objects from an IPostBoxService provider. Each get() call obtains an api
 * from the provider and passes it to newInstance, which wraps it in a new PostBoxService.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class PostBoxService_Factory implements Factory<PostBoxService> {
    private final Provider<IPostBoxService> apiProvider;

    public PostBoxService_Factory(Provider<IPostBoxService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public PostBoxService get() {
        return newInstance(apiProvider.get());
    }

    public static PostBoxService_Factory create(Provider<IPostBoxService> apiProvider) {
        return new PostBoxService_Factory(apiProvider);
    }

    /**
     * Does no null check on the api and passes it straight to the constructor.
     */
    public static PostBoxService newInstance(IPostBoxService api) {
        return new PostBoxService(api);
    }
}
