/*
 * Registers the date_time_picker widget type. It passes the widget_date_time_picker layout id to
 * the base builder, parses widget properties as DateTimePickerProperties and wraps the built view
 * in a DateTimePickerWidget. The view must be a TextView, since the widget shows its value as text
 * and listens for taps on it.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.widget.TextView;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.DateTimePickerProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class DateTimePickerWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, DateTimePickerProperties, DateTimePickerWidget<T>> {
    public DateTimePickerWidgetBuilder() {
        super(R.layout.widget_date_time_picker);
    }

    @Override
    public String getType() {
        return WidgetType.date_time_picker.name();
    }

    @Override
    public Class<DateTimePickerProperties> getWidgetPropertiesClass() {
        return DateTimePickerProperties.class;
    }

    @Override
    public DateTimePickerWidget<T> buildWidget(T appProperties, DateTimePickerProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        return new DateTimePickerWidget<>(appProperties, widgetProperties, (TextView) view);
    }
}
