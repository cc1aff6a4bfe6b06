/*
 * Supplies IAuthorizationService by calling AppModule.INSTANCE.provideSignInService with a
 * Retrofit from the stored provider. get() fetches Retrofit each time and goes through the static
 * helper, which rejects a null result.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IAuthorizationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideSignInServiceFactory implements Factory<IAuthorizationService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideSignInServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IAuthorizationService get() {
        return provideSignInService(retrofitProvider.get());
    }

    public static AppModule_ProvideSignInServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideSignInServiceFactory(retrofitProvider);
    }

    /**
     * The method name differs from the returned type but the flow matches the other module
     * factories: build through the module, then apply Preconditions.checkNotNull, which throws a
     * NullPointerException on null.
     */
    public static IAuthorizationService provideSignInService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideSignInService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
