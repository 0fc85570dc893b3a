/*
 * Stand-in for the GoCoder SDK's broadcast configuration
 * (com.wowza.gocoder.sdk.api.broadcast.WZBroadcastConfig): where to stream, and from which sources.
 */
package com.wowza.gocoder.sdk.api.broadcast;

import com.wowza.gocoder.sdk.api.configuration.WZMediaConfig;
import com.wowza.gocoder.sdk.api.devices.WZAudioDevice;
import com.wowza.gocoder.sdk.api.devices.WZCameraView;
import com.wowza.gocoder.sdk.api.errors.WZStreamingError;

public class WZBroadcastConfig {

    private final WZMediaConfig mMediaConfig;
    private String mHostAddress;
    private int mPortNumber;
    private String mApplicationName;
    private String mStreamName;
    private String mUsername;
    private String mPassword;
    private WZCameraView mVideoBroadcaster;
    private WZAudioDevice mAudioBroadcaster;

    public WZBroadcastConfig(final WZMediaConfig mediaConfig) {
        mMediaConfig = mediaConfig;
    }

    public void setHostAddress(final String hostAddress) {
        mHostAddress = hostAddress;
    }

    public void setPortNumber(final int portNumber) {
        mPortNumber = portNumber;
    }

    public void setApplicationName(final String applicationName) {
        mApplicationName = applicationName;
    }

    public void setStreamName(final String streamName) {
        mStreamName = streamName;
    }

    public void setUsername(final String username) {
        mUsername = username;
    }

    public void setPassword(final String password) {
        mPassword = password;
    }

    public void setVideoBroadcaster(final WZCameraView videoBroadcaster) {
        mVideoBroadcaster = videoBroadcaster;
    }

    public void setAudioBroadcaster(final WZAudioDevice audioBroadcaster) {
        mAudioBroadcaster = audioBroadcaster;
    }

    /**
     * Null when the host, port, application and stream are set and a source is given; otherwise
     * the error naming what is missing.
     */
    public WZStreamingError validateForBroadcast() {
        if (isEmpty(mHostAddress) || mPortNumber <= 0 || isEmpty(mApplicationName) || isEmpty(mStreamName)) {
            return new WZStreamingError("The host address, port, application name and stream name are required");
        }
        if (mVideoBroadcaster == null && mAudioBroadcaster == null) {
            return new WZStreamingError("No video or audio source is set");
        }
        return null;
    }

    private static boolean isEmpty(final String value) {
        return value == null || value.isEmpty();
    }
}
