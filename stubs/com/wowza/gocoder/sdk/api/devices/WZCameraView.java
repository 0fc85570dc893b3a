/*
 * Stand-in for the GoCoder SDK's camera preview (com.wowza.gocoder.sdk.api.devices.WZCameraView):
 * a plain View for layouts. There is no camera behind it, so starting or resuming its preview
 * shows nothing; it only keeps whether the preview is paused.
 */
package com.wowza.gocoder.sdk.api.devices;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class WZCameraView extends View {

    public WZCameraView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    private boolean mPreviewPaused;

    public boolean isPreviewPaused() {
        return mPreviewPaused;
    }

    public void onPause() {
        mPreviewPaused = true;
    }

    public void onResume() {
        mPreviewPaused = false;
    }

    public void startPreview() {
    }
}
