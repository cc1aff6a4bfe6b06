// Stand-in for the Dengage SDK's DengageManager: keeps its settings and an in-memory inbox, talks to no push service.
package com.dengage.sdk;

import android.content.Context;

import com.dengage.sdk.callback.DengageCallback;
import com.dengage.sdk.models.InboxMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * One instance per process. It remembers what it is given (log status, integration key, whether
 * init() ran, permission, contact key) and answers inbox requests from an in-memory inbox that
 * starts empty.
 *
 * <p>Test/caller accessors (not SDK API): {@link #addInboxMessage(InboxMessage)},
 * {@link #clearInbox()}, {@link #getInbox()}, {@link #getContactKey()}.
 */
public final class DengageManager {

    private static DengageManager instance;
    private static final List<InboxMessage> INBOX = new ArrayList<>();

    private boolean logStatus;
    private String firebaseIntegrationKey;
    private boolean initialized;
    private boolean permission;
    private String contactKey;

    private DengageManager() {
    }

    /** The one instance; the context is not needed here. */
    public static synchronized DengageManager getInstance(Context context) {
        if (instance == null) {
            instance = new DengageManager();
        }
        return instance;
    }

    public DengageManager setLogStatus(boolean logStatus) {
        this.logStatus = logStatus;
        return this;
    }

    public DengageManager setFirebaseIntegrationKey(String integrationKey) {
        this.firebaseIntegrationKey = integrationKey;
        return this;
    }

    public DengageManager init() {
        this.initialized = true;
        return this;
    }

    public void setPermission(boolean permission) {
        this.permission = permission;
    }

    public void setContactKey(String contactKey) {
        this.contactKey = contactKey;
    }

    /** The contact key last set (null if none). Stand-in accessor. */
    public String getContactKey() {
        return contactKey;
    }

    /**
     * Answers at once, on the calling thread, with a new list holding at most {@code limit}
     * inbox messages starting at {@code offset} (in the order they were added). Never errors.
     */
    public void getInboxMessages(int limit, int offset, DengageCallback<List<InboxMessage>> callback) {
        List<InboxMessage> page = new ArrayList<>();
        synchronized (INBOX) {
            int from = Math.max(0, offset);
            int to = limit < 0 ? INBOX.size() : (int) Math.min((long) INBOX.size(), (long) from + limit);
            for (int i = from; i < to; i++) {
                page.add(INBOX.get(i));
            }
        }
        if (callback != null) {
            callback.onResult(page);
        }
    }

    /** Marks the inbox message with this id as clicked; unknown ids are ignored. */
    public void setInboxMessageAsClicked(String messageId) {
        synchronized (INBOX) {
            for (InboxMessage message : INBOX) {
                if (message.getId() != null && message.getId().equals(messageId)) {
                    message.setClicked(true);
                }
            }
        }
    }

    /** Adds a message to the in-memory inbox. Stand-in accessor for tests and callers. */
    public static void addInboxMessage(InboxMessage message) {
        if (message == null) {
            return;
        }
        synchronized (INBOX) {
            INBOX.add(message);
        }
    }

    /** Empties the in-memory inbox. Stand-in accessor. */
    public static void clearInbox() {
        synchronized (INBOX) {
            INBOX.clear();
        }
    }

    /** A copy of the in-memory inbox (same message objects). Stand-in accessor. */
    public static List<InboxMessage> getInbox() {
        synchronized (INBOX) {
            return new ArrayList<>(INBOX);
        }
    }
}
