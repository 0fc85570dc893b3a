/*
 * Stand-in for the GoCoder SDK's error (com.wowza.gocoder.sdk.api.errors.WZError): a description.
 */
package com.wowza.gocoder.sdk.api.errors;

public class WZError {

    private final String mErrorDescription;

    public WZError(final String errorDescription) {
        mErrorDescription = errorDescription;
    }

    public String getErrorDescription() {
        return mErrorDescription;
    }
}
