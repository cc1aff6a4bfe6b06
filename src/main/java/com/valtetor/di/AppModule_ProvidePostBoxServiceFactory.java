/*
 * Supplies IPostBoxService by delegating to AppModule.INSTANCE.providePostBoxService with a
 * Retrofit taken from the stored provider. The static helper shared by get() rejects a null result
 * from the module.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IPostBoxService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvidePostBoxServiceFactory implements Factory<IPostBoxService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvidePostBoxServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IPostBoxService get() {
        return providePostBoxService(retrofitProvider.get());
    }

    public static AppModule_ProvidePostBoxServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvidePostBoxServiceFactory(retrofitProvider);
    }

    public static IPostBoxService providePostBoxService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.providePostBoxService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
