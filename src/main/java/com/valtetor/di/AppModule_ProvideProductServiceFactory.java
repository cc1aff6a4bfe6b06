/*
 * Produces IProductService through AppModule.INSTANCE.provideProductService, using a Retrofit
 * obtained from the provider on every get(). The static method enforces that the module never
 * hands back null.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IProductService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideProductServiceFactory implements Factory<IProductService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideProductServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IProductService get() {
        return provideProductService(retrofitProvider.get());
    }

    public static AppModule_ProvideProductServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideProductServiceFactory(retrofitProvider);
    }

    /**
     * If the module method returns null, Preconditions.checkNotNull throws a NullPointerException
     * with this message before the value can be injected.
     */
    public static IProductService provideProductService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideProductService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
