// Stand-in for the Facebook SDK's GraphRequest: the "me" request answers with the profile of the
// account that the login stand-in signed in (see login.LoginManager), on the main thread.
package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.facebook.login.LoginManager;

import org.json.JSONException;
import org.json.JSONObject;

public class GraphRequest {
    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    /** Answers the requested fields of the signed-in account; another token gets no profile. */
    public void executeAsync() {
        JSONObject me = null;
        String[] account = LoginManager.getDeviceAccount();
        if (account != null && account[0].equals(accessToken.getUserId())) {
            me = new JSONObject();
            try {
                me.put("id", account[0]);
                me.put("name", account[1]);
                if (account[2] != null) me.put("email", account[2]);
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }
        final JSONObject answer = me;
        new Handler(Looper.getMainLooper()).post(() -> callback.onCompleted(answer, new GraphResponse()));
    }
}
