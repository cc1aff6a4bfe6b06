/*
 * Supplies IInvoiceService from AppModule.INSTANCE.provideInvoiceService, passing it the Retrofit
 * obtained from the stored provider. get() goes through the static method, which fails fast if the
 * module yields null.
 */
package com.valtetor.di;

import com.valtetor.data.remote.IInvoiceService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideInvoiceServiceFactory implements Factory<IInvoiceService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideInvoiceServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public IInvoiceService get() {
        return provideInvoiceService(retrofitProvider.get());
    }

    public static AppModule_ProvideInvoiceServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideInvoiceServiceFactory(retrofitProvider);
    }

    /**
     * Preconditions.checkNotNull turns a null module result into a NullPointerException carrying
     * this message, so no null reaches dependents.
     */
    public static IInvoiceService provideInvoiceService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideInvoiceService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
