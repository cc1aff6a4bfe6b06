/*
 * Provides IBasketService through AppModule.INSTANCE.provideBasketService, feeding it a Retrofit
 * from the stored provider. Both get() and direct callers go through the static method, which
 * rejects a null service.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IBasketService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideBasketServiceFactory implements Factory<IBasketService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideBasketServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IBasketService get() {
        return provideBasketService(retrofitProvider.get());
    }

    public static AppModule_ProvideBasketServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideBasketServiceFactory(retrofitProvider);
    }

    /**
     * A null return from the module method triggers Preconditions.checkNotNull's
     * NullPointerException with the message below, rather than handing null to dependents.
     */
    public static IBasketService provideBasketService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideBasketService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
