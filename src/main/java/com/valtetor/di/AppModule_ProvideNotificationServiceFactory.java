/*
 * Provides INotificationService by handing a Retrofit from the provider to
 * AppModule.INSTANCE.provideNotificationService. get() fetches Retrofit each time, and the static
 * helper checks the module's result for null before returning it.
 */
package com.valtetor.di;

import com.valtetor.data.remote.INotificationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import retrofit2.Retrofit;

public final class AppModule_ProvideNotificationServiceFactory implements Factory<INotificationService> {
    private final Provider<Retrofit> retrofitProvider;

    public AppModule_ProvideNotificationServiceFactory(Provider<Retrofit> retrofitProvider) {
        this.retrofitProvider = retrofitProvider;
    }

    @Override
    public INotificationService get() {
        return provideNotificationService(retrofitProvider.get());
    }

    public static AppModule_ProvideNotificationServiceFactory create(
            Provider<Retrofit> retrofitProvider) {
        return new AppModule_ProvideNotificationServiceFactory(retrofitProvider);
    }

    /**
     * Callable without a factory instance when a Retrofit is already available; a null from the
     * module throws a NullPointerException instead of returning.
     */
    public static INotificationService provideNotificationService(Retrofit retrofit) {
        return Preconditions.checkNotNull(AppModule.INSTANCE.provideNotificationService(retrofit), "Cannot return null from a non-@Nullable @Provides method");
    }
}
