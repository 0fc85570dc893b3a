/*
 * Registers the yesno widget type. It passes the widget_yesno layout id to the base builder,
 * declares ConditionalWidgetProperties as the class widget properties are parsed into, and wraps
 * the built view in a ConditionalWidget. The view must be a LinearLayout holding the question,
 * yes/no group and text field ids that the widget looks up.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.widget.LinearLayout;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.ConditionalWidgetProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class ConditionalWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, ConditionalWidgetProperties, ConditionalWidget<T>> {
    public ConditionalWidgetBuilder() {
        super(R.layout.widget_yesno);
    }

    @Override
    public String getType() {
        return WidgetType.yesno.name();
    }

    @Override
    public Class<ConditionalWidgetProperties> getWidgetPropertiesClass() {
        return ConditionalWidgetProperties.class;
    }

    @Override
    public ConditionalWidget<T> buildWidget(T appProperties, ConditionalWidgetProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        return new ConditionalWidget<>(appProperties, widgetProperties, (LinearLayout) view);
    }
}
