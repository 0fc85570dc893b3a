/*
 * Stand-in for the GoCoder SDK's streaming error (com.wowza.gocoder.sdk.api.errors.WZStreamingError).
 */
package com.wowza.gocoder.sdk.api.errors;

public class WZStreamingError extends WZError {

    public WZStreamingError(final String errorDescription) {
        super(errorDescription);
    }
}
