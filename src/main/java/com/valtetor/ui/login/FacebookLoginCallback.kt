package com.valtetor.ui.login

import android.content.Intent
import android.os.Bundle
import android.util.Log
import com.facebook.FacebookCallback
import com.facebook.FacebookException
import com.facebook.GraphRequest
import com.facebook.login.LoginResult
import com.valtetor.ui.signup.SignupActivity

/**
 * Hands a Facebook login to the external sign-in, as PreLoginActivity does for Google: the name and
 * e-mail are read from the profile; without an e-mail the user has to complete the signup form.
 */
class FacebookLoginCallback(private val activity: PreLoginActivity) : FacebookCallback<LoginResult> {
    override fun onSuccess(result: LoginResult) {
        val request = GraphRequest.newMeRequest(result.accessToken) { json, _ ->
            activity.name = json?.optString("name") ?: ""
            activity.mail = json?.optString("email") ?: ""

            if (activity.mail == "") {
                val intent = Intent(activity.context, SignupActivity::class.java)
                intent.putExtra("mail", activity.mail)
                intent.putExtra("name", activity.name)
                activity.context.startActivity(intent)
            } else {
                activity.viewModel.externalSignIn(activity.mail, result.accessToken.userId)
            }
        }
        request.parameters = Bundle().apply { putString("fields", "name,email") }
        request.executeAsync()
    }

    override fun onCancel() {
        Log.w("FacebookLoginCallback", "login cancelled")
    }

    override fun onError(error: FacebookException) {
        Log.e("FacebookLoginCallback", "login error", error)
    }
}
