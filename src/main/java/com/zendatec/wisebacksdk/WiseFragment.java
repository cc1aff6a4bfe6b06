/*
 * Shows a form URL in a WebView with JavaScript enabled, plus an optional close button and an
 * optional progress dialog. newInstance packs the form ID, hostname and flags into arguments;
 * onCreate reads them back, and onCreateView builds the URL, loads it and wires up the views. The
 * host context must implement OnFragmentInteractionListener, which onAttach enforces, and page
 * start, finish, errors, submissions and closes are reported to it. Pages call back through a
 * JavaScript object named "AndroidHook". Closing removes the WebView from the root layout rather
 * than removing the fragment.
 */
package com.zendatec.wisebacksdk;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

public class WiseFragment extends Fragment {
    private WebView web;
    private View rootView;
    private static final String ARG_FORMID = "formID";
    private static final String ARG_HOSTNAME = "hostname";
    /**
     * Either a path relative to hostname or a full URL starting with "http".
     */
    private String formID = "";
    private String hostname = "sandbox.app-sdk.example";

    private static final String ARG_SHOWPROGRESS = "showProgress";
    private Boolean showProgress = false;

    private static final String ARG_HASCLOSEBUTTON = "hasCloseButton";
    private Boolean hasCloseButton = false;

    private OnFragmentInteractionListener mFragmentListener;

    /**
     * The framework recreates fragments through this constructor and restores their state from the
     * arguments, so all inputs must go through newInstance.
     */
    public WiseFragment() {
        // Required empty public constructor
    }

    public static WiseFragment newInstance(String formID, boolean hasCloseButton, boolean showProgress, String hostname) {
        WiseFragment fragment = new WiseFragment();
        Bundle args = new Bundle();
        args.putString(ARG_FORMID, formID);
        args.putBoolean(ARG_HASCLOSEBUTTON, hasCloseButton);
        args.putBoolean(ARG_SHOWPROGRESS, showProgress);
        args.putString(ARG_HOSTNAME, hostname);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments the defaults stay, and the empty formID loads about:blank.
        if (getArguments() != null) {
            formID = getArguments().getString(ARG_FORMID);
            hasCloseButton = getArguments().getBoolean(ARG_HASCLOSEBUTTON);
            showProgress = getArguments().getBoolean(ARG_SHOWPROGRESS);
            hostname = getArguments().getString(ARG_HOSTNAME);
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "ClickableViewAccessibility"})
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_wise, container, false);

        web = rootView.findViewById(R.id.web);
        web.getSettings().setJavaScriptEnabled(true);
        // Exposes a JSInterface as window.AndroidHook; only methods annotated @JavascriptInterface
        // can be called from the page.
        web.addJavascriptInterface(new JSInterface(), "AndroidHook");

        web.setLongClickable(true);
        // Returning true consumes long presses, so the WebView's default long-press handling does
        // not run.
        web.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true;
            }
        });

        web.setWebViewClient(new MyWebViewClient());
        String url = "about:blank";
        if (formID != null && !formID.isEmpty()) {
            // Any ID starting with "http", including plain http, is used as the URL unchanged.
            if (!formID.startsWith("http")) {
                url = "https://" + hostname + "/" + formID;
            } else {
                url = formID;
            }
            url += (url.contains("?") ? "&" : "?") + "ref=Android_SDK";
            if (hasCloseButton) url += "&closebtn=1";
        }

        web.loadUrl(url);

        // Optionally show progress update
        if (showProgress) {
            // The WebView stays hidden behind the dialog until the page reports 100 percent.
            web.setVisibility(View.GONE);
            showProgressDialog(getString(R.string.wisesdk_loading) + "...");
            WebChromeClient webChromeClient = new WebChromeClient() {
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    // Progress can reach 100 more than once; later calls to hideProgressDialog
                    // find the dialog already dismissed.
                    if(progress >= 100) {
                        hideProgressDialog();
                        view.setVisibility(View.VISIBLE);
                    }
                }
            };

            web.setWebChromeClient(webChromeClient);
        }

        // Do we want close button on the top right?
        Button btn = rootView.findViewById(R.id.close_btn);
        if (hasCloseButton) {
            btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeFragment();
                }
            });
        } else {
            // The layout always contains the button, so it is hidden when not requested.
            btn.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Callbacks the host context receives; onAttach rejects contexts that do not implement this
     * interface.
     */
    public interface OnFragmentInteractionListener {
        void onFormSubmitted();
        void onFormClosed();
        void onErrorLoading(String message);
        void onStartLoading();
        void onFormLoaded();
    }

    /**
     * Forwards page start and finish to the listener, and replaces the page with a local error
     * page when loading fails.
     */
    private class MyWebViewClient extends WebViewClient {
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (mFragmentListener != null) mFragmentListener.onStartLoading();
        }

        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mFragmentListener != null) mFragmentListener.onFormLoaded();
        }

        @SuppressWarnings("deprecation")
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            // If error occured, show HTML with error message only
            showError(view, description);
            // showError has already loaded the error HTML into this view and notified the
            // listener.
            super.onReceivedError(view, errorCode, description, failingUrl);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // If error occured, show HTML with error message only
            showError(view, getString(R.string.wisesdk_ssl_error));
            // The default handling cancels the request, so after an SSL error only the error page
            // remains.
            super.onReceivedSslError(view, handler, error);
        }
    }

    /**
     * WebView calls JavascriptInterface methods on a background thread, not the UI thread, which
     * is why closeFragment posts its view change to the UI thread.
     */
    public class JSInterface {
        @JavascriptInterface
        public void postMessage(String msg) {
            if (msg.equals("formSubmitted")) {
                if (mFragmentListener != null) mFragmentListener.onFormSubmitted();
                // Handle autoclosing of form on success
                boolean closeForm = WiseEvent.getAutoCloseForm();
                double closeDelay = WiseEvent.getAutoCloseDelay();
                if (closeForm) {
                    if (closeDelay == 0) {
                        closeFragment();
                    } else {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                closeFragment();
                            }
                        }, (long)(closeDelay * 1000));
                    }
                }
            } else if (msg.equals("closeForm")) {
                // Lets the page close itself, for example from its own close button.
                closeFragment();
            } else {
                Log.d("WISE_SDK","Unknown JS command");
            }
        }
    }

    /**
     * Notifies the listener first, then removes the WebView from the root view on the UI thread.
     * The fragment itself stays added and on the back stack. If the fragment is no longer
     * attached, only the notification happens.
     */
    private void closeFragment() {
        if (mFragmentListener != null) mFragmentListener.onFormClosed();
        final FragmentActivity activity = getActivity();
        if (activity == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ((ViewGroup)rootView).removeView(web);
            }
        });
    }

    /**
     * Created on the first show and checked before each later show.
     */
    private ProgressDialog progress;

    private void showProgressDialog(final String msg) {
        getActivity().runOnUiThread(new Runnable() {public void run() {
            // Skips creating a new dialog while one is already showing.
            if(progress == null || !progress.isShowing()) {
                progress = ProgressDialog.show(getActivity(), "", msg);
                // Cancelable, so the user can dismiss it with back before loading finishes.
                progress.setCancelable(true);
            }
        }});

    }

    private void hideProgressDialog() {
        getActivity().runOnUiThread(new Runnable() {public void run() {
            // Any Throwable is swallowed, which also covers a progress field that is still null.
            try {
                if (progress.isShowing()) progress.dismiss();
            } catch (Throwable ignored) {}
        }});
    }

    private void showError(WebView view, String error) {
        // Builds a small centred HTML page with the localised error title and the given message.
        String data = "<!DOCTYPE html><html><head><meta charset='UTF-8'><meta name='viewport' content='initial-scale=1, maximum-scale=1'><style>" +
                "body {font-family: Helvetica, Arial, sans-serif; color: rgba(65, 65, 65, 1); font-size: 14px; }" +
                "h2 {font-size:22px; color: rgb(128, 128, 128);}</style></head><body>" +
                "<div style='text-align: center'><h2>" + getString(R.string.wisesdk_error) + "</h2><h3>" + error + "</h3></div></body></html>";
        view.loadData(data, "text/html", "utf-8");
        // Reports the same message that was shown in the page.
        if (mFragmentListener != null) mFragmentListener.onErrorLoading(error);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here, as soon as the fragment is
        // attached.
        if (context instanceof OnFragmentInteractionListener) {
            mFragmentListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        // Dismisses the dialog so it does not outlive the fragment's views.
        if (progress != null && progress.isShowing()) progress.dismiss();
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Later callbacks check this field for null, so events after detach are dropped.
        mFragmentListener = null;
    }
}
