// Stand-in for Firebase Analytics' FirebaseAnalytics: keeps logged events in memory, sends nothing.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Each {@link #logEvent(String, Bundle)} call is kept as a {@link LoggedEvent}; read them with
 * {@link #getLoggedEvents()} and forget them with {@link #clearLoggedEvents()} (stand-in
 * accessors, not Firebase API).
 */
public final class FirebaseAnalytics {

    private static FirebaseAnalytics instance;
    private static final List<LoggedEvent> EVENTS = new ArrayList<>();

    private FirebaseAnalytics() {
    }

    public static synchronized FirebaseAnalytics getInstance(Context context) {
        if (instance == null) {
            instance = new FirebaseAnalytics();
        }
        return instance;
    }

    public void logEvent(String name, Bundle params) {
        Bundle copy = params == null ? new Bundle() : new Bundle(params);
        synchronized (EVENTS) {
            EVENTS.add(new LoggedEvent(name, copy));
        }
    }

    /** Events logged so far, oldest first. Stand-in accessor. */
    public static List<LoggedEvent> getLoggedEvents() {
        synchronized (EVENTS) {
            return new ArrayList<>(EVENTS);
        }
    }

    /** Forgets the logged events. Stand-in accessor. */
    public static void clearLoggedEvents() {
        synchronized (EVENTS) {
            EVENTS.clear();
        }
    }

    /** One logged event: its name and a copy of its parameters. */
    public static final class LoggedEvent {
        public final String name;
        public final Bundle params;

        LoggedEvent(String name, Bundle params) {
            this.name = name;
            this.params = params;
        }
    }
}
