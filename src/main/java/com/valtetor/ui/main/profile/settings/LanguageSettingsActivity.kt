/*
 * Lets the user switch the app between English and Turkish. Each choice is saved in
 * AppPreferences, applied to the resources' configuration as a Locale, and followed by a start of
 * MainActivity.
 */
package com.valtetor.ui.main.profile.settings

import android.content.Intent
import android.os.Bundle
import android.widget.RelativeLayout
import android.widget.ImageButton
import com.valtetor.R
import com.valtetor.base.AIActivity
import com.valtetor.ui.main.MainActivity
import com.valtetor.utils.AppPreferences
import java.util.Locale

class LanguageSettingsActivity : AIActivity() {
    /**
     * Starts as "tr" and is overwritten by each row click before setLocale runs.
     */
    var lang : String = "tr"
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_language_settings)
        findViewById<ImageButton>(R.id.ibBack).setOnClickListener {
            finish()
        }

        findViewById<RelativeLayout>(R.id.rlEnglish).setOnClickListener {
            lang = "en"
            setLocale(lang)
        }

        findViewById<RelativeLayout>(R.id.rlTurkish).setOnClickListener {
            lang = "tr"
            setLocale(lang)
        }


    }

    /**
     * The language is saved before the configuration is changed, so the stored choice exists even
     * before the running resources are updated.
     */
    private fun setLocale(lang: String) {
        AppPreferences.setSavedLanguage(lang)
        val lang2 = Locale(lang)
        val display = resources.displayMetrics
        val configuration = resources.configuration
        configuration.locale = lang2
        resources.updateConfiguration(configuration, display)
        val refresh = Intent(applicationContext, MainActivity::class.java)
        // FLAG_ACTIVITY_CLEAR_TOP makes Android close any activities above an existing
        // MainActivity in the task, this one included, instead of stacking a new copy on top.
        refresh.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        startActivity(refresh)
    }
}
