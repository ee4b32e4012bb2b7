// Stand-in for the Audience Network SDK's AdError: no ad is served here.
package com.facebook.ads;

public class AdError {
    public final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
