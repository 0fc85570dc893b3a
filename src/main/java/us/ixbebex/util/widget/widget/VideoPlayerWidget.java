/*
 * Wraps the tile video view with its player properties. It reports the playback position in whole
 * seconds.
 */
package us.ixbebex.util.widget.widget;

import android.util.Log;

import us.ixbebex.util.widget.model.properties.PlayerProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class VideoPlayerWidget<T extends _AppPropertiesModel> extends _Widget<T, PlayerProperties, VideoPlayerTileWidgetView> {
    private final String TAG = VideoPlayerWidget.class.getSimpleName();


    public VideoPlayerWidget(T appProperties, PlayerProperties widgetProperties, VideoPlayerTileWidgetView view) {
        super(appProperties, widgetProperties, view);
    }

    /* return position in seconds*/
    public int getCurrentPosition() {
        Log.d(TAG, "saving position");
        // Each call also detaches the VideoView's media controller, so reading the position has
        // this side effect.
        getView().getVideoView().setMediaController(null);
        // Integer division drops the fraction: 12999 milliseconds gives 12.
        return getView().getCurrentPosition() / 1000;
    }

}
