/*
 * Stand-in for the GoCoder SDK's broadcaster (com.wowza.gocoder.sdk.api.broadcast.WZBroadcast).
 * The SDK's licence check stays in force: without a licensed SDK a broadcast cannot start, so
 * startBroadcast reports that error to the callback.
 */
package com.wowza.gocoder.sdk.api.broadcast;

import com.wowza.gocoder.sdk.api.errors.WZError;
import com.wowza.gocoder.sdk.api.status.WZStatus;
import com.wowza.gocoder.sdk.api.status.WZStatusCallback;

public class WZBroadcast {

    private WZStatus mStatus = new WZStatus(0, null);

    public WZStatus getStatus() {
        return mStatus;
    }

    public void startBroadcast(final WZBroadcastConfig config, final WZStatusCallback callback) {
        mStatus = new WZStatus(0, new WZError("The GoCoder SDK is not licensed: the broadcast cannot start"));
        callback.onWZError(mStatus);
    }

    public void endBroadcast(final WZStatusCallback callback) {
        mStatus = new WZStatus(0, null);
        callback.onWZStatus(mStatus);
    }
}
