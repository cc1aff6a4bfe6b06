/*
 * Supplies IAddressService by delegating to AppModule.INSTANCE.provideAddressService with a
 * Retrofit drawn from the stored provider. get() fetches Retrofit on each call, and the static
 * provideAddressService rejects a null result from the module method.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IAddressService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideAddressServiceFactory implements Factory<IAddressService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideAddressServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IAddressService get() {
        return provideAddressService(retrofitProvider.get());
    }

    public static AppModule_ProvideAddressServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideAddressServiceFactory(retrofitProvider);
    }

    public static IAddressService provideAddressService(Retrofit retrofit) {
        // Dagger's Preconditions.checkNotNull throws a NullPointerException with this message if
        // the module returns null, so no null reaches the classes that depend on the service.
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideAddressService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
