/*
 * Produces IBfmService by calling AppModule.INSTANCE.provideBfmService with a Retrofit taken from
 * the provider on every get(). The static helper applies a null check to the module's result.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IBfmService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideBfmServiceFactory implements Factory<IBfmService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideBfmServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IBfmService get() {
        return provideBfmService(retrofitProvider.get());
    }

    /**
     * Only stores the provider; Retrofit is not requested until get() is called.
     */
    public static AppModule_ProvideBfmServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideBfmServiceFactory(retrofitProvider);
    }

    public static IBfmService provideBfmService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideBfmService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
