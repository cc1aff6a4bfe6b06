/*
 * Shows the signed-in user's notification preferences as three switches and sends each change to
 * SettingsViewModel. The user data is read once from AppPreferences into userData. Every switch
 * listener changes that object and passes all of it to viewModel.update. Results come back through
 * three LiveData streams observed in observeLiveData. A successful update saves userData back to
 * preferences and shows the server message, the loading stream drives the progress bar, and errors
 * are only printed.
 */
package com.valtetor.ui.main.profile.settings

import android.content.Intent
import android.os.Bundle
import android.widget.ImageButton
import android.widget.RelativeLayout
import android.widget.Toast
import androidx.activity.viewModels
import androidx.lifecycle.Observer
import com.valtetor.R
import com.valtetor.data.model.data.CurrentUserData
import com.valtetor.utils.AppPreferences
import com.valtetor.viewmodel.main.profile.settings.SettingsViewModel
import com.suke.widget.SwitchButton
import dagger.hilt.android.AndroidEntryPoint

@AndroidEntryPoint
class SettingsActivity : Hilt_SettingsActivity() {

    /**
     * All three switch listeners share this object, so each update carries the current state of
     * all three flags, not just the one toggled.
     */
    private lateinit var userData: CurrentUserData
    private val viewModel by viewModels<SettingsViewModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings)
        findViewById<ImageButton>(R.id.ibBack)
            .setOnClickListener { finish() }
        // Throws if no user data is stored, so this screen needs a signed-in user.
        userData = AppPreferences.getUserData()!!
        // The initial states are set before the listeners below are attached, so restoring them
        // sends no update.
        if (userData.notifications.sms)
            findViewById<SwitchButton>(R.id.sbSms).isChecked = true
        if (userData.notifications.mail)
            findViewById<SwitchButton>(R.id.sbBulten).isChecked = true
        if (userData.notifications.push)
            findViewById<SwitchButton>(R.id.sbNotifications).isChecked = true
        findViewById<RelativeLayout>(R.id.rlChangePassword).setOnClickListener {
            startActivity(Intent(this, ChangePasswordActivity::class.java))
        }
        findViewById<SwitchButton>(R.id.sbSms).setOnCheckedChangeListener { view, isChecked ->
            userData.notifications.sms = isChecked
            viewModel.update(userData)
        }
        findViewById<SwitchButton>(R.id.sbBulten).setOnCheckedChangeListener { view, isChecked ->
            userData.notifications.mail = isChecked
            viewModel.update(userData)
        }
        findViewById<SwitchButton>(R.id.sbNotifications).setOnCheckedChangeListener { view, isChecked ->
            userData.notifications.push = isChecked
            viewModel.update(userData)
        }
        observeLiveData()
    }

    private fun observeLiveData() {
        viewModel.updateLiveData.observe(this, Observer {
            if (it != null) {
                Toast.makeText(this, it.message, Toast.LENGTH_SHORT).show()
                // Local preferences are only overwritten once the server reports success.
                AppPreferences.setUserData(userData)
            } else println("nil")
        })
        viewModel.updateLoading.observe(this, Observer {
            if(it!=null) {
                if (it)
                    showLoadingProgressBar()
                else closeProgressBar()
            }
        })
        viewModel.updateError.observe(this, Observer {
            if(it!=null){
                println("updateError.observe")
            }
        })

    }
}
