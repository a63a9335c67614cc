package com.facebook.ads;

/**
 * Stand-in for the Audience Network SDK (not served): why a request got no ad.
 */
public final class AdError {

    public static final AdError NO_FILL = new AdError("No fill");

    private final String errorMessage;

    private AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
