/*
 * Builds NotificationService objects. The factory keeps a provider of INotificationService; each
 * get() retrieves an api from it and forwards it to newInstance, which constructs the service with
 * that api.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class NotificationService_Factory implements Factory<NotificationService> {
    private final Provider<INotificationService> apiProvider;

    public NotificationService_Factory(Provider<INotificationService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public NotificationService get() {
        return newInstance(apiProvider.get());
    }

    /**
     * Creates the factory around the provider only; the provider is not called until get() runs,
     * so building the factory costs nothing.
     */
    public static NotificationService_Factory create(Provider<INotificationService> apiProvider) {
        return new NotificationService_Factory(apiProvider);
    }

    public static NotificationService newInstance(INotificationService api) {
        return new NotificationService(api);
    }
}
