package com.valtetor.utils

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.valtetor.data.model.data.CurrentUserData

/**
 * The app's stored settings and session. Callers use each value both as a property and through
 * getX()/setX(), so the properties carry other JVM names. Until init runs, reads give the defaults
 * and writes are dropped.
 */
object AppPreferences {
    private const val NAME = "AIPreferences"
    private const val TOKEN = "token"
    private const val USER_ID = "user_id"
    private const val USER_DATA = "user_data"
    private const val SAVED_LANGUAGE = "saved_language"
    private const val BFM_AFTER_SIGNUP = "bfm_after_signup"
    private const val DARK_MODE = "dark_mode"
    private const val FROM_PROFILE = "from_profile"

    private var preferences: SharedPreferences? = null

    fun init(context: Context) {
        preferences = context.applicationContext.getSharedPreferences(NAME, Context.MODE_PRIVATE)
    }

    private fun string(key: String) = preferences?.getString(key, "") ?: ""
    private fun putString(key: String, value: String?) {
        preferences?.edit()?.putString(key, value)?.apply()
    }

    /** "Bearer <token>", or "" when nobody is logged in. */
    var token: String
        @JvmName("tokenValue") get() = string(TOKEN)
        @JvmName("tokenValue") set(value) = putString(TOKEN, value)
    fun getToken(): String = token
    fun setToken(value: String) { token = value }

    var userId: String
        @JvmName("userIdValue") get() = string(USER_ID)
        @JvmName("userIdValue") set(value) = putString(USER_ID, value)
    fun getUserId(): String = userId
    fun setUserId(value: String) { userId = value }

    var userData: CurrentUserData?
        @JvmName("userDataValue") get() = string(USER_DATA).takeIf { it.isNotEmpty() }
            ?.let { Gson().fromJson(it, CurrentUserData::class.java) }
        @JvmName("userDataValue") set(value) = putString(USER_DATA, value?.let { Gson().toJson(it) })
    fun getUserData(): CurrentUserData? = userData
    fun setUserData(value: CurrentUserData?) { userData = value }

    /** "en", "tr", or "" for the device's language. */
    var savedLanguage: String
        @JvmName("savedLanguageValue") get() = string(SAVED_LANGUAGE)
        @JvmName("savedLanguageValue") set(value) = putString(SAVED_LANGUAGE, value)
    fun getSavedLanguage(): String = savedLanguage
    fun setSavedLanguage(value: String) { savedLanguage = value }

    /** A search a guest asked to have bought for them; sent as a buy-for-me request after sign-up. */
    var bfmAfterSignup: String
        @JvmName("bfmAfterSignupValue") get() = string(BFM_AFTER_SIGNUP)
        @JvmName("bfmAfterSignupValue") set(value) = putString(BFM_AFTER_SIGNUP, value)
    fun getBfmAfterSignup(): String = bfmAfterSignup
    fun setBfmAfterSignup(value: String) { bfmAfterSignup = value }

    fun getDarkMode(): Boolean = preferences?.getBoolean(DARK_MODE, false) ?: false
    fun setDarkMode(value: Boolean) {
        preferences?.edit()?.putBoolean(DARK_MODE, value)?.apply()
    }

    fun getFromProfile(): Boolean = preferences?.getBoolean(FROM_PROFILE, false) ?: false
    fun setFromProfile(value: Boolean) {
        preferences?.edit()?.putBoolean(FROM_PROFILE, value)?.apply()
    }

    /** Ends the session; the language and theme stay. */
    fun logout() {
        preferences?.edit()?.remove(TOKEN)?.remove(USER_ID)?.remove(USER_DATA)?.apply()
    }
}
