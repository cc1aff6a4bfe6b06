// Stand-in for the Facebook SDK's LoginManager: there is no Facebook app or server here. The account
// signed in on the device is set with setDeviceAccount (by a test or a run); logging in answers the
// registered callback on the main thread with that account, or cancels when there is none.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;

public class LoginManager {
    private static final LoginManager INSTANCE = new LoginManager();
    private static String[] deviceAccount;

    private FacebookCallback<LoginResult> callback;
    private boolean loggedIn;

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    /** The account the device would sign in with: id, name and e-mail (null when it shares none). */
    public static void setDeviceAccount(String id, String name, String email) {
        deviceAccount = id == null ? null : new String[]{id, name, email};
    }

    public static String[] getDeviceAccount() {
        return deviceAccount;
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        this.callback = callback;
    }

    public void logOut() {
        loggedIn = false;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        final FacebookCallback<LoginResult> target = callback;
        final String[] account = deviceAccount;
        if (target == null) return;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (account == null) {
                target.onCancel();
            } else {
                loggedIn = true;
                target.onSuccess(new LoginResult(new AccessToken(account[0])));
            }
        });
    }
}
