// Stand-in for the credit-card NFC reader library's CardNfcUtils: only remembers whether foreground dispatch is on; it does not touch the NFC hardware.
package com.melvotor.creditCardNfcReader.utils;

import android.app.Activity;

/**
 * The real helper routes NFC tag intents to the activity while it is in front. Here nothing is
 * routed; card intents reach the activity only if something delivers them (see
 * CardNfcAsyncTask for the intent contract).
 */
public class CardNfcUtils {

    private final Activity activity;
    private boolean dispatchEnabled;

    public CardNfcUtils(Activity activity) {
        this.activity = activity;
    }

    public void enableDispatch() {
        dispatchEnabled = true;
    }

    public void disableDispatch() {
        dispatchEnabled = false;
    }
}
