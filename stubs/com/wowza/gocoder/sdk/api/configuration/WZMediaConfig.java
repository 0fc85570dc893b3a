/*
 * Stand-in for the GoCoder SDK's media configuration (com.wowza.gocoder.sdk.api.configuration.WZMediaConfig):
 * a video frame size.
 */
package com.wowza.gocoder.sdk.api.configuration;

public class WZMediaConfig {

    public static final WZMediaConfig FRAME_SIZE_1920x1080 = new WZMediaConfig(1920, 1080);

    private final int mVideoFrameWidth;
    private final int mVideoFrameHeight;

    public WZMediaConfig(final int videoFrameWidth, final int videoFrameHeight) {
        mVideoFrameWidth = videoFrameWidth;
        mVideoFrameHeight = videoFrameHeight;
    }
}
