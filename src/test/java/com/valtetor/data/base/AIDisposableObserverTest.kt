/*
 * Drives AIDisposableObserver through the client AppModule builds, against an HttpServer on a free
 * local port whose reply status and body each test sets. Every request records its authorization
 * header, and everything published on EventBus is collected in events. A test can therefore check
 * which callback ran and which app-wide event came with it. The lists are read right after
 * subscribing, with no waiting.
 */
package com.valtetor.data.base

import com.sun.net.httpserver.HttpServer
import com.valtetor.data.model.response.CurrentUserResponse
import com.valtetor.data.remote.IAuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.EventBus
import com.valtetor.utils.event.AuthenticationEvent
import com.valtetor.utils.event.ErrorEvent
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import io.reactivex.disposables.Disposable
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress

/** The network layer as the app builds it: AppModule's Retrofit client against a local server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class AIDisposableObserverTest {
    private lateinit var server: HttpServer
    private var status = 200
    private var body = ""
    private var authorization: String? = null
    private val events = mutableListOf<Any>()
    private lateinit var subscription: Disposable
    private val successes = mutableListOf<CurrentUserResponse>()
    private val errors = mutableListOf<ErrorResponse?>()

    @Before
    fun setUp() {
        // Port 0 lets the system pick a free port, which the API setting below reads back.
        server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        server.createContext("/api/") { exchange ->
            authorization = exchange.requestHeaders.getFirst("authorization")
            val bytes = body.toByteArray()
            // A length of -1 tells HttpServer to send no body, which is how the 401 and 404 cases
            // reply with an empty one.
            exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
            exchange.responseBody.use { it.write(bytes) }
        }
        server.start()
        System.setProperty("valtetor.api.url", "http://127.0.0.1:${server.address.port}/api/")
        subscription = EventBus.publisher.subscribe { events.add(it) }
        AppPreferences.init(RuntimeEnvironment.getApplication())
        AppPreferences.logout()
    }

    @After
    fun tearDown() {
        subscription.dispose()
        server.stop(0)
        // Clearing the setting keeps later tests from building a client for this stopped server.
        System.clearProperty("valtetor.api.url")
    }

    private fun getCurrentUser() {
        val service = AppModule.provideSignInService(AppModule.provideRetrofit(AppModule.provideGson()))
        service.getCurrentUser().subscribeWith(object : AIDisposableObserver<CurrentUserResponse>() {
            override fun onAIResponseSuccess(content: CurrentUserResponse) {
                successes.add(content)
            }

            override fun onAIResponseError(error: ErrorResponse?) {
                errors.add(error)
            }
        })
    }

    @Test
    fun successfulBodyReachesTheCallerWithItsPayload() {
        body = """{"Result":200,"Message":"ok","Data":{"Name":"Ada","PaidMember":true}}"""
        getCurrentUser()

        // With the session cleared in setUp, the header the server recorded is android.
        assertEquals("android", authorization)
        assertEquals("Ada", successes.single().data!!.name)
        assertEquals(true, successes.single().data!!.paidMember)
        assertEquals(listOf<Any>(), events)
    }

    @Test
    fun failuresAreRoutedByResultAndHttpStatus() {
        // Result 300 inside an HTTP 200 reply counts as a failure, and its Message goes both to an
        // ErrorEvent and to onAIResponseError.
        body = """{"Result":300,"Message":"Kart reddedildi"}"""
        getCurrentUser()
        assertEquals(listOf<Any>(ErrorEvent("Kart reddedildi")), events)
        assertEquals(listOf(ErrorResponse("Kart reddedildi", 300)), errors)

        events.clear(); errors.clear()
        // A 401 raises an AuthenticationEvent and does not reach onAIResponseError.
        status = 401; body = ""
        getCurrentUser()
        assertEquals(listOf<Any>(AuthenticationEvent("Authorization error")), events)
        assertEquals(listOf<ErrorResponse?>(), errors)

        // The status stays 404 with the empty body. events is not cleared again, so its single
        // entry is the 401's, which means the 404 published nothing and only passed null to
        // onAIResponseError.
        status = 404
        getCurrentUser()
        assertNull(errors.single())
        assertEquals(1, events.size)
        assertEquals(listOf<CurrentUserResponse>(), successes)
    }
}
