// Stand-in for the Dengage SDK's InboxMessage: one inbox entry (id, clicked flag, content).
package com.dengage.sdk.models;

public class InboxMessage {

    private final String id;
    private boolean isClicked;
    private final InboxMessageData data;

    public InboxMessage(String id, boolean isClicked, InboxMessageData data) {
        this.id = id;
        this.isClicked = isClicked;
        this.data = data;
    }

    public String getId() {
        return id;
    }

    public boolean isClicked() {
        return isClicked;
    }

    public void setClicked(boolean clicked) {
        this.isClicked = clicked;
    }

    public InboxMessageData getData() {
        return data;
    }
}
