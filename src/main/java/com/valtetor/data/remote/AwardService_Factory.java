/*
 * Supplies AwardService instances by wrapping an IAwardService. The api comes from the stored
 * provider on each get() call and is passed to newInstance, which constructs the service.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AwardService_Factory implements Factory<AwardService> {
    private final Provider<IAwardService> apiProvider;

    public AwardService_Factory(Provider<IAwardService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public AwardService get() {
        return newInstance(apiProvider.get());
    }

    /**
     * Static helper that wraps the given provider without calling it, so no api is fetched until
     * get() runs.
     */
    public static AwardService_Factory create(Provider<IAwardService> apiProvider) {
        return new AwardService_Factory(apiProvider);
    }

    public static AwardService newInstance(IAwardService api) {
        return new AwardService(api);
    }
}
