// Stand-in for the Dengage SDK's DengageError: an error with an optional message.
package com.dengage.sdk.models;

public class DengageError {

    private final String errorMessage;

    public DengageError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
