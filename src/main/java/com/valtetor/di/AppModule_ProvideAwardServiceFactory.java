/*
 * Yields IAwardService instances by taking a Retrofit from the provider and passing it to
 * AppModule.INSTANCE.provideAwardService. The static method guards the module's result against
 * null before returning it.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IAwardService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideAwardServiceFactory implements Factory<IAwardService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideAwardServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IAwardService get() {
        return provideAwardService(retrofitProvider.get());
    }

    public static AppModule_ProvideAwardServiceFactory create(Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideAwardServiceFactory(retrofitProvider);
    }

    public static IAwardService provideAwardService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideAwardService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
