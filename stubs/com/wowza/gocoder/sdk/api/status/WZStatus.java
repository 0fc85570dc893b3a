/*
 * Stand-in for the GoCoder SDK's broadcast status (com.wowza.gocoder.sdk.api.status.WZStatus):
 * a state (0 stopped, 1 initializing, 2 ready, 3 streaming, 4 shutting down) and the last error.
 */
package com.wowza.gocoder.sdk.api.status;

import com.wowza.gocoder.sdk.api.errors.WZError;

public class WZStatus {

    private final int mState;
    private final WZError mLastError;

    public WZStatus(final int state, final WZError lastError) {
        mState = state;
        mLastError = lastError;
    }

    public int getState() {
        return mState;
    }

    public boolean isRunning() {
        return mState == 3;
    }

    public WZError getLastError() {
        return mLastError;
    }
}
