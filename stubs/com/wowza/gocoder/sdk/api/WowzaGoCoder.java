/*
 * Stand-in for the GoCoder SDK's entry point (com.wowza.gocoder.sdk.api.WowzaGoCoder), with only
 * the members the app calls. Its licence check always refuses: no key is valid here, so init
 * returns null and getLastError describes the refusal.
 */
package com.wowza.gocoder.sdk.api;

import android.content.Context;

import com.wowza.gocoder.sdk.api.errors.WZError;

public class WowzaGoCoder {

    private static WZError sLastError;

    private WowzaGoCoder() {
    }

    /**
     * Checks the licence key; this stand-in holds no valid key, so every key is refused.
     */
    public static WowzaGoCoder init(final Context context, final String licenseKey) {
        sLastError = new WZError("The licence key \"" + licenseKey
            + "\" is not valid: this GoCoder SDK stand-in accepts no key");
        return null;
    }

    public static WZError getLastError() {
        return sLastError;
    }
}
