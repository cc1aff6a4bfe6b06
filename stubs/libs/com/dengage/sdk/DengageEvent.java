// Stand-in for the Dengage SDK's DengageEvent: records the device events it is given in memory, sends nothing.
package com.dengage.sdk;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each {@link #sendDeviceEvent(String, Map)} call is kept as a {@link SentEvent}; read them with
 * {@link #getSentEvents()} and forget them with {@link #clearSentEvents()} (stand-in accessors).
 */
public final class DengageEvent {

    private static DengageEvent instance;
    private static final List<SentEvent> SENT = new ArrayList<>();

    private DengageEvent() {
    }

    public static synchronized DengageEvent getInstance(Context context) {
        if (instance == null) {
            instance = new DengageEvent();
        }
        return instance;
    }

    public void sendDeviceEvent(String tableName, Map<String, Object> data) {
        Map<String, Object> copy = data == null
                ? new HashMap<String, Object>()
                : new HashMap<String, Object>(data);
        synchronized (SENT) {
            SENT.add(new SentEvent(tableName, Collections.unmodifiableMap(copy)));
        }
    }

    /** The events sent so far, oldest first. Stand-in accessor. */
    public static List<SentEvent> getSentEvents() {
        synchronized (SENT) {
            return new ArrayList<>(SENT);
        }
    }

    /** Forgets the recorded events. Stand-in accessor. */
    public static void clearSentEvents() {
        synchronized (SENT) {
            SENT.clear();
        }
    }

    /** One recorded device event: the table name and a copy of its row. */
    public static final class SentEvent {
        public final String tableName;
        public final Map<String, Object> data;

        SentEvent(String tableName, Map<String, Object> data) {
            this.tableName = tableName;
            this.data = data;
        }
    }
}
