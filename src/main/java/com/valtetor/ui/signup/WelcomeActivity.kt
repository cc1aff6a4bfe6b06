/*
 * Greets a newly registered user with their name and US address, taken from the stored user data,
 * and logs registration completion to analytics. If a service request was stored before signup, it
 * is sent once through BfmViewModel with the standard cargo option. On success the stored request
 * count goes up by one and the pending request is cleared. The start button opens MainActivity and
 * calls finishAffinity, which closes this and the activities below it with the same affinity, so
 * Back does not lead into signup again.
 */
package com.valtetor.ui.signup

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.AppPreferences
import com.valtetor.utils.aienum.UsaCargoOption
import com.valtetor.utils.analytics.AIAnalytics
import com.valtetor.viewmodel.main.bfm.BfmViewModel
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class WelcomeActivity : Hilt_WelcomeActivity() {

    private val viewModel by viewModels<BfmViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_welcome)
        val userData = AppPreferences.getUserData()!!
        val address = userData.usAddress
        findViewById<TextView>(R.id.tvLine1).text = address.line1
        findViewById<TextView>(R.id.tvLine2).text = address.line2
        findViewById<TextView>(R.id.tvLine3).text = address.city.toString()
        findViewById<TextView>(R.id.tvLine4).text = address.state.toString()
        findViewById<TextView>(R.id.tvLine5).text = address.zipCode.toString()
        findViewById<TextView>(R.id.tvName).text = userData.name + " " + userData.surname
        findViewById<RelativeLayout>(R.id.rlStart).setOnClickListener {
            startActivity(Intent(this, MainActivity::class.java))
            finishAffinity()
        }
        AIAnalytics.getInstance(this).registerCompleted()
        // Send the request that was saved before signup, if there is one
        if(AppPreferences.getBfmAfterSignup()!="") {
            observeLiveData()
            // Skipped when the activity is recreated from saved state, so a rotation does not send
            // the same request again, while the observers registered above still receive the
            // result.
            if (savedInstanceState == null) viewModel.newBfm(
                AppPreferences.getBfmAfterSignup(),
                "Signup And Bfm Service Request",
                UsaCargoOption.STANDARD
            )
        }
    }

    private fun observeLiveData(){
        viewModel.newBfmLiveData.observe(this, Observer {
            if(it!=null){
                // Reads a fresh copy from preferences instead of reusing the one loaded in
                // onCreate, then saves it with bfmCount raised by one.
                val userdata = AppPreferences.getUserData()!!
                userdata.bfmCount++
                AppPreferences.setUserData(userdata)
                // Clearing the pending request makes the check in onCreate fail on later launches,
                // so the request is sent only once.
                AppPreferences.setBfmAfterSignup("")
            }else println("nil")
        })
        viewModel.newBfmError.observe(this, Observer {
            if(it!=null){
                println("newBfmError.observe")
            }
        })
        viewModel.screenLoading.observe(this, Observer {
            if(it!=null) {
                if (it)
                    showLoadingProgressBar()
                else closeProgressBar()
            }
        })
    }
}
