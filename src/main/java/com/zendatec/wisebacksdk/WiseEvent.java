/*
 * Keeps the SDK configuration in static fields and posts named events to a server that decides
 * whether to show a form. initialize stores the context, app ID, container ID, hostname, layout
 * rectangle and close-button option, and call must come after it. call builds a JSON body from the
 * event, a persistent device ID and the caller's parameters, then posts it on a new thread. A
 * "displayForm" reply opens the returned URL in WiseActivity or adds a WiseFragment to the given
 * container, either immediately or after a delay, and stores auto-close settings that WiseActivity
 * reads back. A "disableSDK" reply makes call a no-op for an interval set by the server.
 */
package com.zendatec.wisebacksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public class WiseEvent {
    private final static String TAG = "WISE_SDK";
    /**
     * An empty value means initialize has not run; call checks this before doing anything.
     */
    private static String mAppId = "";
    /**
     * Used both for the preferences that hold the device ID and for launching the form, so it must
     * be set before call.
     */
    private static Context mContext;
    /**
     * 0 opens the form in WiseActivity; any other value is the ID of the view that a WiseFragment
     * is added to.
     */
    private static int mFragmentContainerId;
    private static String mHostname = "";
    /**
     * Set by a disableSDK reply and cleared on the main thread once its interval elapses;
     * initialize does not reset it.
     */
    private static Boolean mSdkDisabled = false;

    /**
     * Written from displayForm replies and read by WiseActivity when the form reports submission.
     * The delay below is in seconds.
     */
    private static boolean mAutoCloseForm = false;
    private static double mAutoCloseDelay = 3;
    private static boolean mCloseButton = false;
    private static LayoutRect mLayoutRect = null;

    /**
     * Initializes the SDK
     *
     * @param AppContext Context used to show the form (must be an AppCompatActivity when fragmentContainerId is not 0)
     * @param appID Application ID sent with every event
     * @param fragmentContainerId ID of view where to attach WiseFragment; 0 shows the form in WiseActivity
     * @param hostname Hostname the events are posted to
     * @param layoutRect Layout rectangle attributes in Activity based layout
     * @param showCloseButton Determines whether the close button should be displayed
     */
    public static void initialize(Context AppContext, String appID, int fragmentContainerId,
                                  String hostname, LayoutRect layoutRect, Boolean showCloseButton) {
        // Overwrites every configuration field, so each later initialize replaces all earlier
        // settings for every following call.
        mContext = AppContext;
        mAppId = appID;
        mFragmentContainerId = fragmentContainerId;
        mHostname = hostname;
        mLayoutRect = layoutRect;
        mCloseButton = showCloseButton;
    }

    /**
     * Initializes the SDK with disabled close button
     *
     * @param AppContext Context used to show the form (must be an AppCompatActivity when fragmentContainerId is not 0)
     * @param appID Application ID sent with every event
     * @param fragmentContainerId ID of view where to attach WiseFragment; 0 shows the form in WiseActivity
     * @param hostname Hostname the events are posted to
     * @param layoutRect Layout rectangle attributes in Activity based layout
     */
    public static void initialize(Context AppContext, String appID, int fragmentContainerId,
                                  String hostname, LayoutRect layoutRect) {
        // Behaves like the full overload, but always turns the close button off.
        mContext = AppContext;
        mAppId = appID;
        mFragmentContainerId = fragmentContainerId;
        mHostname = hostname;
        mLayoutRect = layoutRect;
        mCloseButton = false;
    }

    /**
     * Initializes the SDK without layout rectangle and with disabled close button
     *
     * @param AppContext Context used to show the form (must be an AppCompatActivity when fragmentContainerId is not 0)
     * @param appID Application ID sent with every event
     * @param fragmentContainerId ID of view where to attach WiseFragment; 0 shows the form in WiseActivity
     * @param hostname Hostname the events are posted to
     */
    public static void initialize(Context AppContext, String appID, int fragmentContainerId,
                                  String hostname) {
        // Also clears the layout rectangle, so WiseActivity uses the full-screen theme.
        mContext = AppContext;
        mAppId = appID;
        mFragmentContainerId = fragmentContainerId;
        mHostname = hostname;
        mLayoutRect = null;
        mCloseButton = false;
    }

    /**
     * Sends data 'event' and additional data 'params' to trigger a form.
     * @param event - string name of the event for which to trigger a form
     * @param params Map<String,String> of additional name:value pairs sent with the event
     */
    public static void call(String event, Map<String, String> params) {
        // Until initialize sets a non-empty app ID, call only logs a message and returns.
        if (mAppId.isEmpty()) {
            Log.d(TAG, "Call function 'initialize' first!");
            return;
        }
        // While a disableSDK interval is running, every call is dropped without sending a request.
        if (mSdkDisabled) {
            Log.d(TAG, "SDK is disabled");
            return;
        }

        // event and deviceID are added first, so entries in params with the same names replace
        // them.
        HashMap<String, String> dataMap = new HashMap<>();
        dataMap.put("event", event);
        // The device ID is read through mContext, which is another reason initialize must run
        // first.
        dataMap.put("deviceID", getDeviceUniqueID());
        dataMap.putAll(params);

        final JSONObject postData = new JSONObject(dataMap);
        final String postUrl = "https://" + mHostname + "/app-dyn";

        // The request runs on its own thread because Android does not allow network access on the
        // main thread. call returns before any response arrives.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    URL url = new URL(postUrl);
                    HttpURLConnection urlConnection = (HttpURLConnection) url.openConnection();
                    try {
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setRequestProperty("Content-Type", "application/json");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    // The app ID travels as a header, not in the JSON body.
                    urlConnection.setRequestProperty("X-App-Id", mAppId);
                    urlConnection.setDoOutput(true);
                    urlConnection.setDoInput(true);

                    DataOutputStream outputStream = new DataOutputStream(urlConnection.getOutputStream());
                    // The JSON text is written as UTF-8 bytes, and the stream is closed before the
                    // response code is requested.
                    outputStream.write(postData.toString().getBytes(StandardCharsets.UTF_8));
                    outputStream.flush();
                    outputStream.close();

                    // getResponseCode completes the request and waits for the status line.
                    int statusCode = urlConnection.getResponseCode();
                    String statusMessage = urlConnection.getResponseMessage();

                    // Only status 200 is parsed; any other status is logged together with its
                    // message.
                    if (statusCode == 200) {
                        String response = readStream(urlConnection.getInputStream());

                        // A body that is not a JSON object throws here, and the outer catch logs
                        // it.
                        JSONObject jObj = new JSONObject(response);
                        boolean success;
                        try {
                            // A missing or non-boolean success field counts as failure, and
                            // nothing further happens.
                            success = jObj.getBoolean("success");
                        } catch (JSONException e) {
                            success = false;
                        }
                        if (success) {
                            try {
                                JSONObject result = jObj.getJSONObject("result");
                                // A missing result or action throws JSONException. The catch after
                                // the switch handles it, so the reply is ignored.
                                String action = result.getString("action");

                                switch (action) {
                                    case "displayForm":
                                        JSONObject params = result.getJSONObject("params");
                                        // url is required; without it the displayForm case stops
                                        // here and no form opens.
                                        final String json_url = params.getString("url");
                                        // A missing or unrecognised animation keeps DEFAULT.
                                        // Matching is case-sensitive, so "Up" maps to UP while
                                        // "up" stays DEFAULT.
                                        WiseActivity.Anim json_anim = WiseActivity.Anim.DEFAULT;
                                        try {
                                            String animString = params.getString("animation");
                                            switch (animString) {
                                                case "None":
                                                    json_anim = WiseActivity.Anim.NONE; break;
                                                case "Up":
                                                    json_anim = WiseActivity.Anim.UP; break;
                                                case "Down":
                                                    json_anim = WiseActivity.Anim.DOWN; break;
                                                case "Left":
                                                    json_anim = WiseActivity.Anim.LEFT; break;
                                                case "Right":
                                                    json_anim = WiseActivity.Anim.RIGHT; break;
                                            }
                                        } catch (JSONException ignore) { }

                                        try {
                                            // Both keys share one try block. If auto_close is
                                            // present but close_delay is missing, the new
                                            // auto_close is kept and the delay stays at its
                                            // previous value, for example 3. If auto_close is
                                            // missing, neither value changes, so the settings from
                                            // an earlier reply carry over.
                                            mAutoCloseForm = params.getBoolean("auto_close");
                                            mAutoCloseDelay = params.getDouble("close_delay");
                                        } catch (JSONException ignore) { }

                                        boolean json_show_progress = false;
                                        try {
                                            json_show_progress = params.getBoolean("show_progress");
                                        } catch (JSONException ignore) { }

                                        // The delay is in whole seconds: 2 schedules the form 2000
                                        // ms later, and 0 or a missing key opens it immediately.
                                        long json_delay = 0;
                                        try {
                                            json_delay = params.getLong("delay");
                                        } catch (JSONException ignore) { }

                                        if (json_delay != 0) {
                                            // Copies the values decided for this reply into final
                                            // variables that the delayed runnable can capture.
                                            // mContext, mFragmentContainerId, mLayoutRect and
                                            // mHostname are read only when the runnable runs.
                                            final WiseActivity.Anim finalJson_anim = json_anim;
                                            final boolean finalJson_has_close_button = mCloseButton;
                                            final boolean finalJson_show_progress = json_show_progress;
                                            // This thread has no looper; post to the main thread
                                            Handler handler = new Handler(Looper.getMainLooper());
                                            handler.postDelayed(new Runnable() {
                                                @Override
                                                public void run() {
                                                    if (mFragmentContainerId == 0) {
                                                        Intent pendingIntent = new Intent(mContext, WiseActivity.class);
                                                        pendingIntent.putExtra("formID", json_url);
                                                        pendingIntent.putExtra("hasCloseButton", finalJson_has_close_button);
                                                        pendingIntent.putExtra("showProgress", finalJson_show_progress);
                                                        pendingIntent.putExtra("animation", finalJson_anim);
                                                        pendingIntent.putExtra("layoutRect", mLayoutRect);
                                                        // A context that is not an Activity, such as an
                                                        // application context, needs FLAG_ACTIVITY_NEW_TASK
                                                        // to start an activity.
                                                        if (!(mContext instanceof Activity)) {
                                                            pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        }
                                                        mContext.startActivity(pendingIntent);
                                                    } else {
                                                        // Fragment mode needs an AppCompatActivity for its
                                                        // fragment manager. commitAllowingStateLoss lets the
                                                        // delayed commit go ahead even if the activity has
                                                        // saved its state by then.
                                                        if (mContext instanceof AppCompatActivity) {
                                                            WiseFragment mWiseFragment = WiseFragment.newInstance(json_url, mCloseButton, finalJson_show_progress, mHostname);
                                                            ((AppCompatActivity) mContext).getSupportFragmentManager()
                                                                    .beginTransaction()
                                                                    .add(mFragmentContainerId, mWiseFragment)
                                                                    .addToBackStack(null)
                                                                    .commitAllowingStateLoss();
                                                        } else {
                                                            // This exception is thrown inside the runnable
                                                            // posted to the main thread, outside the worker's
                                                            // try block.
                                                            throw new RuntimeException("Context must be of type AppCompatActivity");
                                                        }
                                                    }
                                                }
                                            }, json_delay * 1000);
                                        } else {
                                            // Performs the same launch as the delayed branch, but
                                            // directly on the worker thread. A RuntimeException
                                            // thrown here is caught and logged by the outer catch.
                                            if (mFragmentContainerId == 0) {
                                                Intent pendingIntent = new Intent(mContext, WiseActivity.class);
                                                pendingIntent.putExtra("formID", json_url);
                                                pendingIntent.putExtra("hasCloseButton", mCloseButton);
                                                pendingIntent.putExtra("showProgress", json_show_progress);
                                                pendingIntent.putExtra("animation", json_anim);
                                                pendingIntent.putExtra("layoutRect", mLayoutRect);
                                                if (!(mContext instanceof Activity)) {
                                                    pendingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                                mContext.startActivity(pendingIntent);
                                            } else {
                                                if (mContext instanceof AppCompatActivity) {
                                                    WiseFragment mWiseFragment = WiseFragment.newInstance(json_url, mCloseButton, json_show_progress, mHostname);
                                                    ((AppCompatActivity) mContext).getSupportFragmentManager()
                                                            .beginTransaction()
                                                            .add(mFragmentContainerId, mWiseFragment)
                                                            .addToBackStack(null)
                                                            .commit();
                                                } else {
                                                    throw new RuntimeException("Context must be of type AppCompatActivity");
                                                }
                                            }
                                        }
                                        break;

                                    case "disableSDK":
                                        params = result.getJSONObject("params");
                                        // check_interval is in seconds; for example, 600
                                        // re-enables calls 600000 ms later. The flag is set only
                                        // after this read succeeds, so a reply without the key
                                        // leaves the SDK enabled.
                                        long json_check = params.getLong("check_interval");
                                        mSdkDisabled = true;

                                        // The re-enable timer is posted to the main looper, so it
                                        // still fires after this worker thread has ended.
                                        Handler handlerDisable = new Handler(Looper.getMainLooper());
                                        handlerDisable.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                mSdkDisabled = false;
                                            }
                                        }, json_check * 1000);
                                        break;

                                    case "frequencyLimit":
                                        Log.d(TAG, "Frequency limit exceeded");
                                        break;

                                    default:
                                        Log.d(TAG, "Action not defined: " + action);
                                        break;
                                }
                            } catch (JSONException ignore) { }
                        }
                    } else {
                        Log.d(TAG, "Response code:" + statusCode + " Response message:" + statusMessage);
                    }

                    } finally {
                        // The finally block releases the connection after both success and
                        // failure.
                        urlConnection.disconnect();
                    }
                } catch (Exception e) {
                    // Covers bad URLs, I/O failures and unparseable replies. None of these reach
                    // the caller, because call has already returned.
                    Log.d(TAG, "Exception event post", e);
                }
            }
        }).start();
    }

    /**
     * readLine drops line terminators and the lines are joined without separators, so a multi-line
     * body comes back as one line. An IOException stops reading and returns what was read so far.
     * The stream is decoded with the platform default charset.
     */
    private static String readStream(InputStream inStream) {
        StringBuilder stringBuilder = new StringBuilder();
        try (BufferedReader bReader = new BufferedReader(new InputStreamReader(inStream))) {
            String line;
            while ((line = bReader.readLine()) != null) {
                stringBuilder.append(line);
            }
        } catch (IOException ignore) {  }
        return stringBuilder.toString();
    }

    private static String getDeviceUniqueID() {
        // Creates a random UUID the first time and stores it under "device_uuid" in the private
        // "WisePref" preferences, so later calls and app restarts reuse the same ID. apply writes
        // asynchronously, but the in-memory preferences already return the new value.
        SharedPreferences prefs = mContext.getSharedPreferences("WisePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        String wiseUid = prefs.getString("device_uuid", null);
        if (wiseUid == null) {
            wiseUid = UUID.randomUUID().toString();
            editor.putString("device_uuid", wiseUid);
            editor.apply();
        }

        return wiseUid;
    }

    /**
     * Package-private accessors for WiseActivity, which reads them when the form reports
     * submission.
     */
    static boolean getAutoCloseForm() {
        return mAutoCloseForm;
    }

    static double getAutoCloseDelay() {
        return mAutoCloseDelay;
    }
}
