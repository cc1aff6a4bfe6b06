/*
 * Sends a named event, with a device ID that persists per install, as a JSON POST to the
 * configured host's /app-dyn endpoint and acts on the server's reply. All state is static, so one
 * of the initialize overloads must run before call; until then the app ID is empty and call only
 * logs and returns. A "displayForm" reply opens the form, either as a WiseActivity started by
 * Intent when the container ID is 0 or as a WiseFragment added to that container, right away or
 * after a server-given delay. A "disableSDK" reply blocks further calls for a server-given number
 * of seconds. Auto-close settings from the reply are kept in static fields and read back through
 * package-private getters.
 */
package com.zendatec.wisebacksdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.util.Log;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressWarnings("unused")
public class WiseEventVolley {
    /**
     * An empty app ID means initialize has not run; call checks this before anything else.
     */
    private static String mAppId = "", mHostname = "";
    /**
     * Used for the request queue, the preferences and starting the activity. With a nonzero
     * container ID it is also cast to AppCompatActivity to reach the fragment manager.
     */
    private static Context mContext;
    /**
     * 0 selects activity mode; any other value is the ID of the view the form fragment is added
     * into.
     */
    private static int mFragmentContainerId;
    private static final String TAG = "WISE_SDK";
    /**
     * Set to true by a "disableSDK" reply and cleared by a delayed Runnable; while it is true,
     * call returns without sending anything.
     */
    private static Boolean mSdkDisabled = false;

    /**
     * Changed only when a displayForm reply parses auto_close; otherwise these defaults or the
     * values from an earlier reply remain.
     */
    private static boolean mAutoCloseForm = false;
    private static boolean mCloseButton = false;
    /**
     * In seconds.
     */
    private static double mAutoCloseDelay = 3;

    /**
     * Sent to WiseActivity as an Intent extra and null after the four-argument initialize;
     * fragment mode does not pass it on.
     */
    private static LayoutRect mLayoutRect = null;
    /**
     * Created lazily on the first call and then reused, so every event goes through one Volley
     * queue.
     */
    private static RequestQueue mQueue = null;

    /**
     * Initialize Wise SDK
     * @param app       Android application context
     * @param appId     Application ID
     * @param layout_id Layout ID for SDK fragment. If you want to use the SDK in Activity, pass 0.
     * @param rect      LayoutRect object defining size of SDK window
     * @param closeButton Adds "Close" button to the top right corner of SDK UI.
     */
    public static void initialize(Context app, String appId, int layout_id, String hostname, LayoutRect rect, Boolean closeButton) {
        // Each overload overwrites every configuration field, so calling a shorter overload later
        // resets the layout rect and the close button.
        mContext = app;
        mAppId = appId;
        mFragmentContainerId = layout_id;
        mHostname = hostname;
        mLayoutRect = rect;
        mCloseButton = closeButton;
    }

    /**
     * Same as the six-argument form, with the close button turned off.
     */
    public static void initialize(Context app, String appId, int layout_id, String hostname, LayoutRect rect) {
        mContext = app;
        mAppId = appId;
        mFragmentContainerId = layout_id;
        mHostname = hostname;
        mLayoutRect = rect;
        mCloseButton = false;
    }

    /**
     * No layout rect and no close button; in activity mode the layoutRect extra is null.
     */
    public static void initialize(Context app, String appId, int layout_id, String hostname) {
        mContext = app;
        mAppId = appId;
        mFragmentContainerId = layout_id;
        mHostname = hostname;
        mLayoutRect = null;
        mCloseButton = false;
    }

    /**
     * Call Wise Event
     * @param eventName Unique event ID as shown in the Events panel
     * @param eventParams Map of optional arguments passed to the Wise server
     */
    @SuppressWarnings("ConstantConditions")
    public static void call(final String eventName, final Map<String,String> eventParams) {
        if (mAppId.isEmpty()) {
            Log.d(TAG,"Call function 'initialize' first!");
            return;
        }

        // mSdkDisabled is a Boolean, so this unboxes it; it is only ever assigned true or false
        // here.
        if (mSdkDisabled) {
            Log.d(TAG,"SDK is disabled");
            return;
        }

        // Prepare POST data
        Map<String,String> postData = new HashMap<>();
        // "event" and "deviceID" go in first, so eventParams entries with the same keys replace
        // them. eventParams must not be null, since putAll would throw.
        postData.put("event", eventName);
        // Reads or creates the ID synchronously from SharedPreferences, which needs mContext to be
        // set.
        postData.put("deviceID", getDeviceUniqueID());
        postData.putAll(eventParams);

        String url = "https://" + mHostname + "/app-dyn";
        if (mQueue == null) {
            // The application context keeps the long-lived queue from holding on to the caller's
            // activity.
            mQueue = Volley.newRequestQueue(mContext.getApplicationContext());
        }
        RequestQueue queue = mQueue;

        // Every value in the body is a string, because the map is Map<String,String>.
        JSONObject parameters = new JSONObject(postData);

        JsonObjectRequest jsObjRequest = new JsonObjectRequest(Request.Method.POST, url, parameters,
            new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject response) {
                    System.out.println(response);
                    // A missing or non-boolean "success" leaves this false, so the reply is
                    // ignored.
                    boolean success = false;
                    try {
                        success = response.getBoolean("success");
                    } catch (JSONException ignored) {}

                    if (!success) {
                        // If request failed, do nothing
                        return;
                    }

                    // Process response and launch WebView
                    try {
                        // A missing result, action, params, url or check_interval throws
                        // JSONException, which the outer catch turns into a silent return.
                        JSONObject jsonResult = response.getJSONObject("result");
                        String action = jsonResult.getString("action");
                        switch (action) {
                            case "displayForm":
                                JSONObject params = jsonResult.getJSONObject("params");
                                final String formUrl = params.getString("url");
                                // A missing or unrecognised animation name leaves DEFAULT.
                                WiseActivity.Anim animation = WiseActivity.Anim.DEFAULT;
                                try {
                                    switch (params.getString("animation")) {
                                        case "None":
                                            animation = WiseActivity.Anim.NONE;
                                            break;
                                        case "Up":
                                            animation = WiseActivity.Anim.UP;
                                            break;
                                        case "Down":
                                            animation = WiseActivity.Anim.DOWN;
                                            break;
                                        case "Left":
                                            animation = WiseActivity.Anim.LEFT;
                                            break;
                                        case "Right":
                                            animation = WiseActivity.Anim.RIGHT;
                                            break;
                                    }
                                } catch (JSONException ignored) {}

                                try {
                                    // Both keys are read in one try. If auto_close parses but
                                    // close_delay is missing, mAutoCloseForm is already updated
                                    // while the delay keeps its earlier value.
                                    mAutoCloseForm = params.getBoolean("auto_close");
                                    mAutoCloseDelay = params.getDouble("close_delay");
                                } catch (JSONException ignored) {}

                                // A missing show_progress means no progress dialog.
                                boolean show_progress = false;
                                try {
                                    show_progress = params.getBoolean("show_progress");
                                } catch (JSONException ignored) {}
                                final boolean finalShowProgress = show_progress;
                                // Check for delaying of form by passing "delay" parameter
                                long DELAY = 0;
                                // The delay is in seconds and is multiplied by 1000 below; for
                                // example 5 posts the display 5000 ms later, and a missing key
                                // shows the form at once.
                                try {
                                    DELAY = params.getLong("delay");
                                } catch (JSONException ignored) {}
                                if (DELAY != 0) {
                                    final WiseActivity.Anim finalAnimation = animation;
                                    // A Handler built with no argument uses the current thread's
                                    // looper; Volley delivers responses on the main thread, so the
                                    // Runnable also runs there.
                                    Handler myHandler = new Handler();
                                    // The close-button flag is captured now. Fragment mode below
                                    // reads mCloseButton, mHostname and mContext only when the
                                    // Runnable runs, so calling initialize again during the delay
                                    // changes what it uses.
                                    final boolean hasCloseButton = mCloseButton;
                                    myHandler.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            if (mFragmentContainerId == 0) {
                                                Intent intent = new Intent(mContext, WiseActivity.class);
                                                intent.putExtra("formID", formUrl);
                                                intent.putExtra("hasCloseButton", hasCloseButton);
                                                intent.putExtra("showProgress", finalShowProgress);
                                                intent.putExtra("animation", finalAnimation);
                                                intent.putExtra("layoutRect", mLayoutRect);
                                                // Starting an activity from a context that is not an
                                                // Activity requires FLAG_ACTIVITY_NEW_TASK.
                                                if (!(mContext instanceof Activity)) {
                                                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                }
                                                mContext.startActivity(intent);
                                            } else {
                                                // Fragment mode needs getSupportFragmentManager. In
                                                // this delayed path, a context of the wrong type
                                                // throws on the main thread after the reply has been
                                                // handled.
                                                if (!(mContext instanceof AppCompatActivity)) {
                                                    throw new RuntimeException("Context must be of type AppCompatActivity");
                                                }

                                                // addToBackStack lets the back button remove the
                                                // added fragment.
                                                WiseFragment wiseFragment = WiseFragment.newInstance(formUrl, mCloseButton, finalShowProgress, mHostname);
                                                ((AppCompatActivity) mContext).getSupportFragmentManager()
                                                        .beginTransaction()
                                                        .add(mFragmentContainerId, wiseFragment)
                                                        .addToBackStack(null)
                                                        .commit();
                                            }
                                        }
                                    }, DELAY * 1000);
                                } else {
                                    // Same two display paths as above, run at once on the response
                                    // thread.
                                    if (mFragmentContainerId == 0) {
                                        Intent intent = new Intent(mContext, WiseActivity.class);
                                        intent.putExtra("formID", formUrl);
                                        intent.putExtra("hasCloseButton", mCloseButton);
                                        intent.putExtra("showProgress", finalShowProgress);
                                        intent.putExtra("animation", animation);
                                        intent.putExtra("layoutRect", mLayoutRect);
                                        if (!(mContext instanceof Activity)) {
                                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                        }
                                        mContext.startActivity(intent);
                                    } else {
                                        if (!(mContext instanceof AppCompatActivity)) {
                                            throw new RuntimeException("Context must be of type AppCompatActivity");
                                        }

                                        WiseFragment wiseFragment = WiseFragment.newInstance(formUrl, mCloseButton, finalShowProgress, mHostname);
                                        ((AppCompatActivity) mContext).getSupportFragmentManager()
                                        .beginTransaction()
                                        .add(mFragmentContainerId, wiseFragment)
                                        .addToBackStack(null)
                                        .commit();
                                    }
                                }
                                break;
                            case "disableSDK":
                                // Disable the SDK
                                params = jsonResult.getJSONObject("params");
                                // In seconds; for example 60 clears the flag after 60000 ms. Each
                                // disable reply schedules its own timer, so the earliest timer to
                                // fire re-enables the SDK.
                                long interval = params.getLong("check_interval");
                                mSdkDisabled = true;
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        mSdkDisabled = false;
                                    }
                                }, interval * 1000);
                                break;
                            // The server has declined to show a form; the reply is only logged.
                            case "frequencyLimit":
                                // User has reached frequency limit -> do nothing
                                Log.d(TAG,"Frequency limit exceeded");
                                break;
                            // Unknown actions are logged and ignored.
                            default:
                                Log.d(TAG,"Action not defined: " + action);
                                break;
                        }
                    } catch (JSONException e) {
                        return;
                    }
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    // Network failures and non-2xx statuses are only logged; nothing is retried
                    // here.
                    Log.d(TAG,"Exception event post", error);
                }
            }) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // The headers are built per request, so X-App-Id reflects mAppId at the time
                // Volley sends.
                Map<String,String> headers = new HashMap<>();
                headers.put("Content-Type", "application/json");
                headers.put("Accept", "application/json");
                headers.put("X-App-Id", mAppId);
                return headers;
            }
        };

        // The request runs asynchronously, so call returns before any reply arrives.
        queue.add(jsObjRequest);
    }

    /**
     * Returns the UUID stored under "device_uuid" in the "WisePref" preferences. On first use it
     * generates a random UUID and saves it with apply, which writes in the background, so the same
     * ID comes back until the app's data is cleared.
     */
    private static String getDeviceUniqueID() {
        String device_uuid;
        SharedPreferences mSharedPreference = mContext.getSharedPreferences("WisePref", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = mSharedPreference.edit();
        device_uuid = mSharedPreference.getString("device_uuid", null);
        if (device_uuid == null) {
            device_uuid = UUID.randomUUID().toString();
            editor.putString("device_uuid", device_uuid);
            editor.apply();
        }
        return device_uuid;
    }

    /**
     * Package-private; reflects the latest displayForm reply that carried auto_close.
     */
    static boolean getAutoCloseForm() {
        return mAutoCloseForm;
    }

    /**
     * Package-private; in seconds, 3 until a reply supplies close_delay.
     */
    static double getAutoCloseDelay() {
        return mAutoCloseDelay;
    }
}
