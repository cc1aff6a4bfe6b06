/*
 * Builds AuthorizationService objects on demand. The factory stores a provider of
 * IAuthorizationService, and each get() asks that provider for an api and passes it to
 * newInstance, which calls the AuthorizationService constructor.
 */
package com.valtetor.data.remote;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class AuthorizationService_Factory implements Factory<AuthorizationService> {
    private final Provider<IAuthorizationService> apiProvider;

    public AuthorizationService_Factory(Provider<IAuthorizationService> apiProvider) {
        this.apiProvider = apiProvider;
    }

    @Override
    public AuthorizationService get() {
        return newInstance(apiProvider.get());
    }

    public static AuthorizationService_Factory create(Provider<IAuthorizationService> apiProvider) {
        return new AuthorizationService_Factory(apiProvider);
    }

    public static AuthorizationService newInstance(IAuthorizationService api) {
        return new AuthorizationService(api);
    }
}
