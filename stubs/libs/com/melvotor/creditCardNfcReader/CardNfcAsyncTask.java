// Stand-in for the credit-card NFC reader library's CardNfcAsyncTask: no EMV reading; a "card" is read only from plain extras of an ACTION_TECH_DISCOVERED intent (contract below).
package com.melvotor.creditCardNfcReader;

import android.content.Intent;
import android.nfc.NfcAdapter;
import android.os.Handler;
import android.os.Looper;

/**
 * Intent contract (this stand-in's own, not the real library's):
 * <ul>
 *   <li>The intent's action must be {@link NfcAdapter#ACTION_TECH_DISCOVERED}
 *       ("android.nfc.action.TECH_DISCOVERED"); any other intent (or null) does nothing: no
 *       callback, all getters null.</li>
 *   <li>{@code "cardNumber"} (String, digits, e.g. "4111111111111111") - the card number.</li>
 *   <li>{@code "cardExpireDate"} (String, as the app shows it, e.g. "12/25") - optional.</li>
 *   <li>{@code "cardType"} (String: {@link #CARD_VISA}, {@link #CARD_MASTER_CARD} or
 *       {@link #CARD_UNKNOWN}) - optional; when missing it is taken from the number's first
 *       digits (4 = Visa, 51-55 or 2221-2720 = MasterCard, else unknown).</li>
 *   <li>{@code "cardReadError"} (String) - optional, simulates a failed read:
 *       {@link #READ_ERROR_MOVED_TOO_FAST} ("doNotMoveCardSoFast"),
 *       {@link #READ_ERROR_UNKNOWN_EMV} ("unknownEmvCard") or {@link #READ_ERROR_LOCKED_NFC}
 *       ("cardWithLockedNfc").</li>
 * </ul>
 * For a matching intent, {@link Builder#build()} returns at once and then, in a task posted to
 * the main looper (like the real reader's background task, so the caller has stored the returned
 * object before the callbacks run), calls {@code startNfcReadCard()}, then either
 * {@code cardIsReadyToRead()} (card number present, no error), the callback named by
 * {@code cardReadError}, or {@code unknownEmvCard()} (no card number: a tag that is not a card
 * this stand-in can read), and last {@code finishNfcReadCard()}. Under Robolectric, idle the main
 * looper to run them. The {@code fromCreate} flag is kept but does not change this.
 */
public class CardNfcAsyncTask {

    public static final String CARD_UNKNOWN = "UNKNOWN";
    public static final String CARD_VISA = "VISA";
    public static final String CARD_MASTER_CARD = "MASTER_CARD";

    public static final String EXTRA_CARD_NUMBER = "cardNumber";
    public static final String EXTRA_CARD_EXPIRE_DATE = "cardExpireDate";
    public static final String EXTRA_CARD_TYPE = "cardType";
    public static final String EXTRA_READ_ERROR = "cardReadError";

    public static final String READ_ERROR_MOVED_TOO_FAST = "doNotMoveCardSoFast";
    public static final String READ_ERROR_UNKNOWN_EMV = "unknownEmvCard";
    public static final String READ_ERROR_LOCKED_NFC = "cardWithLockedNfc";

    private final CardNfcInterface callbacks;
    private final boolean fromCreate;
    private String cardNumber;
    private String cardExpireDate;
    private String cardType;

    private CardNfcAsyncTask(CardNfcInterface callbacks, Intent intent, boolean fromCreate) {
        this.callbacks = callbacks;
        this.fromCreate = fromCreate;
        if (intent == null || !NfcAdapter.ACTION_TECH_DISCOVERED.equals(intent.getAction())) {
            return;
        }
        final String error = intent.getStringExtra(EXTRA_READ_ERROR);
        final String number = digitsOnly(intent.getStringExtra(EXTRA_CARD_NUMBER));
        final boolean readable = error == null && number != null && !number.isEmpty();
        if (readable) {
            cardNumber = number;
            cardExpireDate = intent.getStringExtra(EXTRA_CARD_EXPIRE_DATE);
            String type = intent.getStringExtra(EXTRA_CARD_TYPE);
            cardType = type != null ? type : typeFromNumber(number);
        }
        if (callbacks == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                deliver(readable, error);
            }
        });
    }

    private void deliver(boolean readable, String error) {
        callbacks.startNfcReadCard();
        if (readable) {
            callbacks.cardIsReadyToRead();
        } else if (READ_ERROR_MOVED_TOO_FAST.equals(error)) {
            callbacks.doNotMoveCardSoFast();
        } else if (READ_ERROR_LOCKED_NFC.equals(error)) {
            callbacks.cardWithLockedNfc();
        } else {
            callbacks.unknownEmvCard();
        }
        callbacks.finishNfcReadCard();
    }

    /** The card number (digits), or null when no card was read. */
    public String getCardNumber() {
        return cardNumber;
    }

    /** The expiry date as given in the intent, or null. */
    public String getCardExpireDate() {
        return cardExpireDate;
    }

    /** One of CARD_VISA, CARD_MASTER_CARD, CARD_UNKNOWN (or the given text), or null when no card was read. */
    public String getCardType() {
        return cardType;
    }

    private static String digitsOnly(String text) {
        if (text == null) {
            return null;
        }
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }
        return digits.toString();
    }

    private static String typeFromNumber(String number) {
        if (number.startsWith("4")) {
            return CARD_VISA;
        }
        if (number.length() >= 2) {
            int two = Integer.parseInt(number.substring(0, 2));
            if (two >= 51 && two <= 55) {
                return CARD_MASTER_CARD;
            }
        }
        if (number.length() >= 4) {
            int four = Integer.parseInt(number.substring(0, 4));
            if (four >= 2221 && four <= 2720) {
                return CARD_MASTER_CARD;
            }
        }
        return CARD_UNKNOWN;
    }

    public static class Builder {

        private final CardNfcInterface callbacks;
        private final Intent intent;
        private final boolean fromCreate;

        /** {@code callbacks} is normally the activity, which implements {@link CardNfcInterface}. */
        public Builder(CardNfcInterface callbacks, Intent intent, boolean fromCreate) {
            this.callbacks = callbacks;
            this.intent = intent;
            this.fromCreate = fromCreate;
        }

        public CardNfcAsyncTask build() {
            return new CardNfcAsyncTask(callbacks, intent, fromCreate);
        }
    }

    /** Read progress callbacks, called on the main thread in the order described above. */
    public interface CardNfcInterface {

        void startNfcReadCard();

        void cardIsReadyToRead();

        void doNotMoveCardSoFast();

        void unknownEmvCard();

        void cardWithLockedNfc();

        void finishNfcReadCard();
    }
}
