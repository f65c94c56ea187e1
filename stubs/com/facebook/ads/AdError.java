// Stand-in for the ad service's error value (no ad network is reachable here).
package com.facebook.ads;

/**
 * Holds only a message in this stub, while the SDK's AdError also carries an error code.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
