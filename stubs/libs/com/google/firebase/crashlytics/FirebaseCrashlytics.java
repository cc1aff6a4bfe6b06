// Stand-in for Firebase Crashlytics' FirebaseCrashlytics: keeps log lines and recorded exceptions in memory, reports nothing.
package com.google.firebase.crashlytics;

import java.util.ArrayList;
import java.util.List;

/**
 * Read what was given with {@link #getLogs()} and {@link #getRecordedExceptions()}; forget it
 * with {@link #clear()} (stand-in accessors, not Firebase API).
 */
public final class FirebaseCrashlytics {

    private static final FirebaseCrashlytics INSTANCE = new FirebaseCrashlytics();
    private static final List<String> LOGS = new ArrayList<>();
    private static final List<Throwable> EXCEPTIONS = new ArrayList<>();

    private FirebaseCrashlytics() {
    }

    public static FirebaseCrashlytics getInstance() {
        return INSTANCE;
    }

    public void log(String message) {
        synchronized (LOGS) {
            LOGS.add(message);
        }
    }

    public void recordException(Throwable throwable) {
        if (throwable == null) {
            return;
        }
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.add(throwable);
        }
    }

    /** Log lines so far, oldest first. Stand-in accessor. */
    public static List<String> getLogs() {
        synchronized (LOGS) {
            return new ArrayList<>(LOGS);
        }
    }

    /** Exceptions recorded so far, oldest first. Stand-in accessor. */
    public static List<Throwable> getRecordedExceptions() {
        synchronized (EXCEPTIONS) {
            return new ArrayList<>(EXCEPTIONS);
        }
    }

    /** Forgets logs and exceptions. Stand-in accessor. */
    public static void clear() {
        synchronized (LOGS) {
            LOGS.clear();
        }
        synchronized (EXCEPTIONS) {
            EXCEPTIONS.clear();
        }
    }
}
