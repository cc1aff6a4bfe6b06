/*
 * Provides IShopStyleService by passing a Retrofit from the stored provider to
 * AppModule.INSTANCE.provideShopStyleService. get() routes through the static helper, which guards
 * against a null module result.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IShopStyleService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideShopStyleServiceFactory implements Factory<IShopStyleService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideShopStyleServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IShopStyleService get() {
        return provideShopStyleService(retrofitProvider.get());
    }

    public static AppModule_ProvideShopStyleServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideShopStyleServiceFactory(retrofitProvider);
    }

    /**
     * Also usable with an existing Retrofit; a null from the module throws a NullPointerException
     * rather than returning, so dependents never see null.
     */
    public static IShopStyleService provideShopStyleService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideShopStyleService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
