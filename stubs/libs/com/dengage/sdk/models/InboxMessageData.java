// Stand-in for the Dengage SDK's inbox message content (InboxMessage.data): title, text and receive date.
package com.dengage.sdk.models;

/**
 * {@code receiveDate} is text such as "2020-10-05T14:30:00" (the app shows it with the pattern
 * yyyy-MM-dd'T'HH:mm:ss); it may be null.
 */
public class InboxMessageData {

    private final String title;
    private final String message;
    private final String receiveDate;

    public InboxMessageData(String title, String message, String receiveDate) {
        this.title = title;
        this.message = message;
        this.receiveDate = receiveDate;
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }

    public String getReceiveDate() {
        return receiveDate;
    }
}
