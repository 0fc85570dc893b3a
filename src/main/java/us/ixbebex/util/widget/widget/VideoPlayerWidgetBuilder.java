/*
 * Builds the video widget. The base builder inflates the tile layout. buildWidget wraps that view
 * in a VideoPlayerTileWidgetView and initializes it from the player properties: url, title,
 * subtitle, the video flag, autostart and caption. The VideoPlayerWidget it returns holds the tile
 * view rather than the inflated view itself.
 */
package us.ixbebex.util.widget.widget;

import android.support.annotation.LayoutRes;
import android.view.View;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.PlayerProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class VideoPlayerWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, PlayerProperties, VideoPlayerWidget<T>> {
    public VideoPlayerWidgetBuilder() {
        super(getDefaultLayoutResId());
    }

    /**
     * Static, so the constructor can pass it to super before the instance exists.
     */
    @LayoutRes
    public static int getDefaultLayoutResId() {
        return R.layout.widget_videoplayer_tile;
    }

    @Override
    public String getType() {
        return WidgetType.video.name();
    }

    @Override
    public Class<PlayerProperties> getWidgetPropertiesClass() {
        return PlayerProperties.class;
    }

    @Override
    public VideoPlayerWidget<T> buildWidget(T appProperties, PlayerProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        VideoPlayerTileWidgetView tileView = new VideoPlayerTileWidgetView(view);
        tileView.initialize(widgetProperties.getUrl(), widgetProperties.getTitle(), widgetProperties.getSubtitle(),
                widgetProperties.isVideo(), widgetProperties.isAutoStart(), widgetProperties.getCaption());
        return new VideoPlayerWidget<>(appProperties, widgetProperties, tileView);
    }
}
