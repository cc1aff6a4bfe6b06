package com.valtetor.jobs.profile

import android.app.Activity
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.valtetor.R
import com.valtetor.TestSupport
import com.valtetor.data.model.request.CreditCardRequest
import com.valtetor.data.remote.AddressService
import com.valtetor.data.remote.AuthorizationService
import com.valtetor.di.AppModule
import com.valtetor.ui.login.SplashActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.ui.main.profile.ProfileFragment
import nl.joery.animatedbottombar.AnimatedBottomBar
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** The steps the profile tests share: a paid member's start, the profile tab, rows, sheets, waiting. */
internal object Steps {
    val card = CreditCardRequest("Ada", "Lovelace", "4111111111111111", "12", "2035", "123")
    val auth get() = AuthorizationService(AppModule.provideSignInService(TestSupport.retrofit()))
    val addresses get() = AddressService(AppModule.provideAddressService(TestSupport.retrofit()))

    /** Runs the main looper until [value] gives something that is not null or false. */
    fun <T : Any> until(seconds: Int = 10, value: () -> T?): T {
        val end = System.currentTimeMillis() + seconds * 1000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle()
            val v = value()
            if (v != null && v != false) return v
            Thread.sleep(10)
        }
        throw AssertionError("not within $seconds s")
    }

    fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))

    /** Idles the main looper until [get] gives something that is not null, for up to 20 s. */
    fun <T> waitFor(what: String, get: () -> T?): T {
        val end = System.currentTimeMillis() + 20_000
        while (System.currentTimeMillis() < end) {
            idle()
            get()?.let { return it }
            Thread.sleep(10)
        }
        throw AssertionError("waited in vain for $what")
    }

    /** The app's start for a signed-in paid member (session stored by [setUp]): splash, then the main screen. */
    fun start(setUp: (mail: String) -> Unit = {}): MainActivity {
        val mail = TestSupport.newUser(paid = true)
        setUp(mail)
        TestSupport.launch(SplashActivity::class.java)
        return TestSupport.next() as MainActivity
    }

    /** Taps the bottom bar's Profile tab (tab5). */
    fun profile(main: MainActivity): ProfileFragment {
        main.findViewById<AnimatedBottomBar>(R.id.bottom_bar).selectTabAt(4)
        return until { main.supportFragmentManager.fragments.filterIsInstance<ProfileFragment>().firstOrNull()?.takeIf { it.isResumed } }
    }

    /** Taps the profile menu row whose title is [text] and starts the screen it opens. */
    fun menu(profile: ProfileFragment, @StringRes text: Int): Activity {
        val rows = profile.requireView().findViewById<RecyclerView>(R.id.rvMenu)
        val row = (0 until rows.adapter!!.itemCount).asSequence().map { rows.scrollToPosition(it); row(rows, it) }
            .first { text(it, R.id.tvTitle) == profile.getString(text) }
        row.findViewById<View>(R.id.rlTop).performClick()
        return TestSupport.next()
    }

    /** Row [i] of a list once it has been laid out. */
    fun row(list: RecyclerView, i: Int = 0): View = until { list.findViewHolderForAdapterPosition(i)?.itemView }

    /** The bottom sheet of type [T] the activity shows. */
    inline fun <reified T> sheet(activity: FragmentActivity): T =
        until { activity.supportFragmentManager.fragments.filterIsInstance<T>().lastOrNull() }

    fun text(view: View, id: Int): String = view.findViewById<TextView>(id).text.toString()
}
