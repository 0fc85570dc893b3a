/*
 * Registers the choice_list widget type. It passes the widget_choice_list layout id to the base
 * builder, declares ChoiceProperties as the class widget properties are parsed into, and wraps the
 * built view in a ChoiceListWidget. The view handed to buildWidget must be a RadioGroup, or the
 * cast fails.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.widget.RadioGroup;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.R;
import us.ixbebex.util.widget.enums.WidgetType;
import us.ixbebex.util.widget.model.properties.ChoiceProperties;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class ChoiceListWidgetBuilder<T extends _AppPropertiesModel> extends _ViewWidgetBuilder<T, ChoiceProperties, ChoiceListWidget<T>> {
    public ChoiceListWidgetBuilder() {
        super(R.layout.widget_choice_list);
    }

    @Override
    public String getType() {
        return WidgetType.choice_list.name();
    }

    @Override
    public Class<ChoiceProperties> getWidgetPropertiesClass() {
        return ChoiceProperties.class;
    }

    @Override
    public ChoiceListWidget<T> buildWidget(T appProperties, ChoiceProperties widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo) {
        return new ChoiceListWidget<>(appProperties, widgetProperties, (RadioGroup) view);
    }
}
