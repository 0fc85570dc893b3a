/*
 * Stand-in for the GoCoder SDK's status listener (com.wowza.gocoder.sdk.api.status.WZStatusCallback).
 */
package com.wowza.gocoder.sdk.api.status;

public interface WZStatusCallback {

    void onWZStatus(WZStatus status);

    void onWZError(WZStatus status);
}
