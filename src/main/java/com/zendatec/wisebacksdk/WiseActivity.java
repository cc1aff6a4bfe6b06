/*
 * Shows a form page in a JavaScript-enabled WebView, configured from intent extras on first
 * creation and from the saved-state bundle after recreation. onCreate picks a full-screen theme,
 * or a dialog theme placed by a LayoutRect, then builds the form URL, loads it and sets up the
 * close button and the optional progress dialog. MyWebViewClient and the page's calls into
 * JSInterface report progress through the single static WiseEventListener. A "formSubmitted"
 * message may close the activity using the auto-close settings held by WiseEvent. onStart and
 * finish apply enter and exit transitions that match the chosen Anim.
 */
package com.zendatec.wisebacksdk;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.appcompat.app.AppCompatActivity;

public class WiseActivity extends AppCompatActivity {

    /**
     * DEFAULT has no case in onStart or finish, so it leaves the system's own transition in place.
     * WiseEvent maps the server strings "None", "Up", "Down", "Left" and "Right" onto the other
     * values.
     */
    public enum Anim { NONE, DEFAULT, UP, DOWN, LEFT, RIGHT }

    private String mFormID = "";
    private Boolean mHasCloseButton = false;
    private Boolean mShowProgress = false;
    private ProgressDialog progress;
    private Anim mAnimation = Anim.DEFAULT;
    private String mHostname = "sandbox.app-sdk.example";
    /**
     * A non-null value selects the dialog theme and sizes and places the window; null gives a
     * full-screen form.
     */
    private LayoutRect mLayoutRect = null;

    /**
     * The field is static, so one listener serves every instance of this activity. It must be set
     * before the form opens to receive the first callbacks, and it stays referenced until
     * replaced.
     */
    private static WiseEventListener mListener;

    /**
     * Interface for notifying the callers about the state of WiseActivity
     */
    public interface WiseEventListener {
        void onStartLoading();                  // Form has started loading
        void onFormLoaded();                    // Form page has finished loading
        void onErrorLoading(String error);      // Form could not load (an error page is shown)
        void onFormSubmitted();                 // Form was submitted by the user
        void onFormClosed();                    // Form activity was stopped
    }

    public static void setWiseEventListener(WiseEventListener eventListener) {
        mListener = eventListener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // On first creation the settings come from the launching intent; after recreation they
        // come from the keys written in onSaveInstanceState.
        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            if (extras != null) {
                // Any key absent from the extras overwrites the field's initial value: the
                // strings, the animation and the rectangle become null, and the booleans become
                // false.
                mFormID = extras.getString("formID");
                mHasCloseButton = extras.getBoolean("hasCloseButton");
                mShowProgress = extras.getBoolean("showProgress");
                mAnimation = (Anim) extras.getSerializable("animation");
                mHostname = extras.getString("hostname");
                mLayoutRect = (LayoutRect) extras.getSerializable("layoutRect");
            }
        } else {
            mFormID = (String) savedInstanceState.getSerializable("formID");
            mHasCloseButton = (Boolean) savedInstanceState.getSerializable("hasCloseButton");
            mShowProgress = (Boolean) savedInstanceState.getSerializable("showProgress");
            mAnimation = (Anim) savedInstanceState.getSerializable("animation");
            mHostname = (String) savedInstanceState.getSerializable("hostname");
            mLayoutRect = (LayoutRect) savedInstanceState.getSerializable("layoutRect");
        }

        // setTheme runs before super.onCreate and setContentView, so the chosen theme is already
        // in force when the layout is inflated.
        if (mLayoutRect == null) {
            setTheme(R.style.AppTheme_NoActionBar);
        } else {
            setTheme(R.style.AppTheme_Dialog);
        }

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wise);

        if (mLayoutRect != null) {
            // Copies the rectangle's position and size into the window attributes, which shape the
            // dialog-themed window chosen above.
            WindowManager.LayoutParams wmlp = getWindow().getAttributes();
            wmlp.x = mLayoutRect.getX();
            wmlp.y = mLayoutRect.getY();
            wmlp.height = mLayoutRect.getHeight();
            wmlp.width = mLayoutRect.getWidth();
            getWindow().setAttributes(wmlp);
        }

        WebView webView = findViewById(R.id.web);
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        // Exposes JSInterface to page scripts under the name AndroidHook. The form can then call
        // AndroidHook.postMessage("formSubmitted") or postMessage("closeForm").
        webView.addJavascriptInterface(new JSInterface(), "AndroidHook");

        webView.setLongClickable(true);
        // Returning true marks every long press as handled, so the WebView's own long-press
        // behaviour does not run.
        webView.setOnLongClickListener(new View.OnLongClickListener() {
            public boolean onLongClick(View v) {
                return true;
            }
        });

        MyWebViewClient mWebViewClient = new MyWebViewClient();
        webView.setWebViewClient(mWebViewClient);

        String url = "about:blank";
        if (mFormID != null && !mFormID.isEmpty()) {
            url = mFormID.startsWith("http") ? mFormID : ("https://" + mHostname + "/" + mFormID);
            url += "?ref=Android_SDK";
            if (mHasCloseButton) url += "&closebtn=1";
        }
        webView.loadUrl(url);


        if (mShowProgress) {
            // The page stays hidden behind the progress dialog until the chrome client below
            // reports 100 percent; then the dialog is hidden and the page is shown. Without the
            // progress option, the page is visible while it loads.
            webView.setVisibility(View.GONE);
            showProgressDialog(getString(R.string.wisesdk_loading) + "...");

            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);

                    if (newProgress >= 100) {
                        hideProgressDialog();
                        view.setVisibility(View.VISIBLE);
                    }
                }
            });
        }

        // The button is always part of the layout. Without the close-button option it is removed
        // from view, and the URL also carries no closebtn parameter.
        Button closeBtn = findViewById(R.id.close_btn);
        if (mHasCloseButton) {
            closeBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        } else {
            closeBtn.setVisibility(View.GONE);
        }
    }

    /**
     * The check avoids stacking a second dialog over one that is already showing. Because the
     * dialog is cancelable, the user can dismiss it with back, while the WebView stays hidden
     * until loading reaches 100 percent.
     */
    private void showProgressDialog(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progress == null || !progress.isShowing()) {
                    progress = ProgressDialog.show(WiseActivity.this, "", msg);
                    progress.setCancelable(true);
                }
            }
        });
    }

    /**
     * progress is null when the dialog was never shown; the catch swallows that case and any
     * failure to dismiss.
     */
    private void hideProgressDialog() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (progress.isShowing()) progress.dismiss();
                } catch (Throwable ignore) { }
            }
        });
    }

    /**
     * Replaces the WebView content with an inline page showing the localized error title and the
     * given message, then passes the same message to the listener.
     */
    private void showError(WebView webView, String message) {
        String errorHtml = "<!DOCTYPE html><html><head><meta charset='UTF-8'>"
                + "<meta name='viewport' content='initial-scale=1, maximum-scale=1'>"
                + "<style>body {font-family: Helvetica, Arial, sans-serif; color: rgba(65, 65, 65, 1);"
                + " font-size: 14px; }h2 {font-size:22px; color: rgb(128, 128, 128);}</style></head>"
                + "<body><div style='text-align: center'><h2>"
                + getString(R.string.wisesdk_error) + "</h2><h3>"
                + message + "</h3></div></body></html>";

        webView.loadData(errorHtml, "text/html", "utf-8");

        if (mListener != null) {
            mListener.onErrorLoading(message);
        }
    }

    @Override
    protected void onStart() {
        // Overriding the transition before super.onStart sets this activity's enter animation.
        // NONE passes 0,0 for no animation, while a null or DEFAULT value keeps the system
        // default.
        if (mAnimation != null) {
            switch (mAnimation) {
                case NONE:
                    overridePendingTransition(0, 0);
                    break;
                case UP:
                    overridePendingTransition(R.anim.slide_in_up, R.anim.slide_out_up);
                    break;
                case DOWN:
                    overridePendingTransition(R.anim.slide_in_down, R.anim.slide_out_down);
                    break;
                case LEFT:
                    overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_left);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_right);
                    break;
            }
        }
        super.onStart();
    }

    @Override
    public void onStop() {
        // onStop runs whenever the activity stops being visible, including when the app goes to
        // the background, so onFormClosed can fire while the form is still open.
        if (mListener != null) {
            mListener.onFormClosed();
        }
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // These keys and value types must match the reads in onCreate's saved-state branch.
        outState.putSerializable("formID", mFormID);
        outState.putSerializable("hasCloseButton", mHasCloseButton);
        outState.putSerializable("showProgress", mShowProgress);
        outState.putSerializable("animation", mAnimation);
        outState.putSerializable("hostname", mHostname);
        outState.putSerializable("layoutRect", mLayoutRect);
    }

    @Override
    protected void onDestroy() {
        // Dismissing the dialog here keeps its window from outliving the activity that owns it.
        if (progress != null && progress.isShowing()) progress.dismiss();
        super.onDestroy();
    }

    @Override
    public void finish() {
        super.finish();
        // Runs after super.finish so the back_* resources become the exit transition; DEFAULT and
        // null keep the system default.
        if (mAnimation != null) {
            switch (mAnimation) {
                case NONE:
                    overridePendingTransition(0, 0);
                    break;
                case UP:
                    overridePendingTransition(R.anim.back_in_up, R.anim.back_out_up);
                    break;
                case DOWN:
                    overridePendingTransition(R.anim.back_in_down, R.anim.back_out_down);
                    break;
                case LEFT:
                    overridePendingTransition(R.anim.back_in_left, R.anim.back_out_left);
                    break;
                case RIGHT:
                    overridePendingTransition(R.anim.back_in_right, R.anim.back_out_right);
                    break;
            }
        }
    }

    /**
     * Forwards the page lifecycle to the listener. These callbacks fire for every page load,
     * including about:blank and the error page loaded by showError.
     */
    private class MyWebViewClient extends WebViewClient {

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (mListener != null) {
                mListener.onStartLoading();
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);

            if (mListener != null) {
                mListener.onFormLoaded();
            }
        }

        @Override
        public void onReceivedError(WebView webView, int errorCode, String description, String failingUrl) {
            // The error page replaces the failed load, and the WebView's description text becomes
            // the listener's error string.
            showError(webView, description);
            super.onReceivedError(webView, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView webView, SslErrorHandler handler, SslError error) {
            // Shows the localized SSL message. The superclass default then cancels the request
            // through the handler, so the page does not load.
            showError(webView, getString(R.string.wisesdk_ssl_error));
            super.onReceivedSslError(webView, handler, error);
        }
    }

    /**
     * Methods marked JavascriptInterface can be called from the page through the AndroidHook name
     * registered in onCreate.
     */
    public class JSInterface {

        @JavascriptInterface
        public void postMessage(String wiseMessage) {
            // Only the exact strings "formSubmitted" and "closeForm" are acted on; anything else
            // is just logged.
            if (wiseMessage.equals("formSubmitted")) {
                if (mListener != null) {
                    mListener.onFormSubmitted();
                }

                // The auto-close settings come from the last displayForm reply that WiseEvent
                // handled. If no reply set them, they fall back to false and 3 seconds.
                boolean mAutoCloseForm = WiseEvent.getAutoCloseForm();
                double mAutoCloseDelay = WiseEvent.getAutoCloseDelay();

                if (mAutoCloseForm) {
                    // A zero delay closes the form at once. Otherwise the seconds are converted to
                    // milliseconds; for example, 1.5 gives 1500 ms before finish.
                    if (mAutoCloseDelay == 0.0) {
                        finish();
                    } else {
                        Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finish();
                            }
                        }, (long) (mAutoCloseDelay * 1000));
                    }
                }
            } else if (wiseMessage.equals("closeForm")) {
                finish();
            } else {
                Log.d("WISE_SDK", "Unknown JS command");
            }
        }
    }
}
