/*
 * Singleton registry of widget builders for journeys, each typed on JourneyAppProperties. It is
 * created lazily on the first getInstance call and fills its builder list in the constructor.
 */
package us.ixbebex.util.journey.util;

import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.widget._WidgetUtil;
import us.ixbebex.util.widget.widget.ChoiceListWidgetBuilder;
import us.ixbebex.util.widget.widget.ConditionalWidgetBuilder;
import us.ixbebex.util.widget.widget.DateTimePickerWidgetBuilder;
import us.ixbebex.util.widget.widget.EditTextWidgetBuilder;
import us.ixbebex.util.widget.widget.GroupWidgetBuilder;
import us.ixbebex.util.widget.widget.SignatureWidgetBuilder;
import us.ixbebex.util.widget.widget.TextWidgetBuilder;
import us.ixbebex.util.widget.widget.VideoPlayerWidgetBuilder;

/**
 * The widget util of journeys: every widget builder a journey can use.
 */
public class WidgetUtil extends _WidgetUtil {
    private static WidgetUtil _widgetUtil;

    private WidgetUtil() {
        addBuilder(new TextWidgetBuilder<JourneyAppProperties>());
        addBuilder(new EditTextWidgetBuilder<JourneyAppProperties>());
        addBuilder(new VideoPlayerWidgetBuilder<JourneyAppProperties>());
        addBuilder(new SignatureWidgetBuilder<JourneyAppProperties>());
        addBuilder(new DateTimePickerWidgetBuilder<JourneyAppProperties>());
        addBuilder(new ChoiceListWidgetBuilder<JourneyAppProperties>());
        // Receives this registry itself; it is the only builder here that is given one.
        addBuilder(new GroupWidgetBuilder<JourneyAppProperties>(this));
        addBuilder(new ConditionalWidgetBuilder<JourneyAppProperties>());
    }

    public static WidgetUtil getInstance() {
        // Created on the first call and reused afterward, so the builders are registered only
        // once.
        if (_widgetUtil == null) {
            _widgetUtil = new WidgetUtil();
        }
        return _widgetUtil;
    }
}
