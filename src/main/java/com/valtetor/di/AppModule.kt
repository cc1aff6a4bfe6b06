/*
 * Dagger module that builds one shared Retrofit client and creates every remote API interface from
 * it. Each outgoing request gets an authorization header from AppPreferences through an
 * interceptor. One in-memory cookie jar collects cookies from all responses and returns them on
 * later calls. Responses are parsed by Gson and wrapped as RxJava2 types. Only the Retrofit
 * provider is scoped @Singleton, so service proxies are recreated per injection but all share that
 * client, jar and timeouts.
 */
package com.valtetor.di

import com.valtetor.data.remote.IAddressService
import com.valtetor.data.remote.IAuthorizationService
import com.valtetor.data.remote.IAwardService
import com.valtetor.data.remote.IBasketService
import com.valtetor.data.remote.IBfmService
import com.valtetor.data.remote.IInvoiceService
import com.valtetor.data.remote.INotificationService
import com.valtetor.data.remote.IPostBoxService
import com.valtetor.data.remote.IProductService
import com.valtetor.data.remote.IShopStyleService
import com.valtetor.utils.AppPreferences
import com.google.gson.Gson
import com.google.gson.GsonBuilder
import dagger.Module
import dagger.Provides
import java.util.concurrent.TimeUnit
import javax.inject.Singleton
import okhttp3.Cookie
import okhttp3.CookieJar
import okhttp3.HttpUrl
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Protocol
import okhttp3.Response
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

@Module
object AppModule{
    /**
     * Being a singleton matters here: a second Retrofit would bring its own OkHttpClient and an
     * empty cookie jar, losing any session cookies.
     */
    @Singleton
    @Provides
    fun provideRetrofit(gson: Gson): Retrofit {
        // Retrofit resolves relative endpoint paths against this base, so it must keep its
        // trailing slash. The system property valtetor.api.url points the app at another server
        // (the stand-in backend on this machine). Connections time out after 6 s, reads after 20 s, and only HTTP/1.1 is
        // offered.
        return Retrofit.Builder()
            .baseUrl(System.getProperty("valtetor.api.url", "https://shop.example/api/")!!)
            .client(OkHttpClient.Builder()
                .addInterceptor(object : Interceptor {
                    // The token is read on every request, so a login or logout that changes
                    // AppPreferences.token applies to the next call without rebuilding the client.
                    // addHeader appends, so a request that already sets authorization would carry
                    // two values.
                    override fun intercept(chain: Interceptor.Chain): Response {
                        // Falls back to "android" when no user token is stored
                        val request = chain.request().newBuilder()
                            .addHeader("authorization", if (AppPreferences.token.isNotEmpty()) AppPreferences.token else "android")
                            .build()
                        return chain.proceed(request)
                    }
                })
                .cookieJar(object: CookieJar {
                    // Held only in memory: null until the first response with cookies, and cleared
                    // when the process ends.
                    private var cookies: List<Cookie>? = null

                    // For example, if the jar holds session and lang for shop.example at "/" and a
                    // response sets session again, the result is lang plus the new session.
                    override fun saveFromResponse(url: HttpUrl, cookies: List<Cookie>) {
                        // Each response replaces stored cookies with the same name, domain and path,
                        // and keeps the rest. Copying keeps later changes to the caller's list out of the jar.
                        this.cookies = this.cookies.orEmpty().filterNot { old ->
                            cookies.any { it.name() == old.name() && it.domain() == old.domain() && it.path() == old.path() }
                        } + cookies
                    }

                    // Every stored cookie is returned for any URL, without matching its domain,
                    // path or expiry against the request.
                    override fun loadForRequest(url: HttpUrl): List<Cookie> = cookies ?: emptyList()
                })
                .connectTimeout(6, TimeUnit.SECONDS)
                .readTimeout(20, TimeUnit.SECONDS)
                .protocols(listOf(Protocol.HTTP_1_1))
                .build()
            )
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    /**
     * Unscoped, so each injection gets a new default Gson; Retrofit keeps the one it received when
     * first built.
     */
    @Provides
    fun provideGson(): Gson {
        return GsonBuilder().create()
    }

    /**
     * Retrofit.create returns a proxy whose annotated methods run on the shared client; the
     * providers below follow the same pattern.
     */
    @Provides
    fun provideSignInService(retrofit: Retrofit): IAuthorizationService {
        return retrofit.create(IAuthorizationService::class.java)
    }

    @Provides
    fun providePostBoxService(retrofit: Retrofit): IPostBoxService {
        return retrofit.create(IPostBoxService::class.java)
    }

    @Provides
    fun provideAddressService(retrofit: Retrofit): IAddressService {
        return retrofit.create(IAddressService::class.java)
    }

    @Provides
    fun provideAwardService(retrofit: Retrofit): IAwardService {
        return retrofit.create(IAwardService::class.java)
    }

    @Provides
    fun provideInvoiceService(retrofit: Retrofit): IInvoiceService {
        return retrofit.create(IInvoiceService::class.java)
    }

    @Provides
    fun provideBfmService(retrofit: Retrofit): IBfmService {
        return retrofit.create(IBfmService::class.java)
    }

    @Provides
    fun provideShopStyleService(retrofit: Retrofit): IShopStyleService {
        return retrofit.create(IShopStyleService::class.java)
    }

    @Provides
    fun provideBasketService(retrofit: Retrofit): IBasketService {
        return retrofit.create(IBasketService::class.java)
    }

    @Provides
    fun provideNotificationService(retrofit: Retrofit): INotificationService {
        return retrofit.create(INotificationService::class.java)
    }

    @Provides
    fun provideProductService(retrofit: Retrofit): IProductService {
        return retrofit.create(IProductService::class.java)
    }
}
