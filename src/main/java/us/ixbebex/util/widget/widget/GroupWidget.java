/*
 * Lays out already-built child widgets together and acts as a single input over them. Its value
 * maps each input child's meta key to that child's string value, and setValue pushes entries back
 * by the same keys. The string form is that map as JSON. The given list is stored as is, and
 * getWidgets returns it.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._CompoundInputWidgetPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget.behavior._GroupWidget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;
import us.ixbebex.util.widget.widget.behavior._MultipleInputWidget;

/**
 * Widgets laid out together; its value is its inputs' values by meta key.
 */
public class GroupWidget<T extends _AppPropertiesModel> extends _MultipleInputWidget<T, _CompoundInputWidgetPropertiesModel, LinearLayout, Map<String, String>>
        implements _GroupWidget<T, _CompoundInputWidgetPropertiesModel, LinearLayout> {
    private final List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> mWidgets;

    public GroupWidget(T appProperties, _CompoundInputWidgetPropertiesModel widgetProperties, LinearLayout view, List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> widgets) {
        super(appProperties, widgetProperties, view);
        mWidgets = widgets;
    }

    @Override
    public List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> getWidgets() {
        return mWidgets;
    }

    @Override
    public Map<String, String> getValue() {
        Map<String, String> values = new HashMap<>();
        for (_Widget<T, ?, ?> widget : mWidgets) {
            // Non-input children and children without app properties are left out. If two inputs
            // share a meta key, only the later one's value is kept.
            if (widget instanceof _InputWidget && widget.getAppProperties() != null)
                values.put(widget.getAppProperties().getMetaKey(), ((_InputWidget) widget).getValueAsString());
        }
        return values;
    }

    @Override
    public void setValue(Map<String, String> values) {
        for (_Widget<T, ?, ?> widget : mWidgets) {
            // Every keyed input child is set. A child whose key is missing from the map, or every
            // child when the map is null, receives null through its own setValueFromString.
            if (widget instanceof _InputWidget && widget.getAppProperties() != null)
                ((_InputWidget) widget).setValueFromString(values == null ? null : values.get(widget.getAppProperties().getMetaKey()));
        }
    }

    @Override
    public void setValueFromString(String value) {
        setValue(new Gson().<Map<String, String>>fromJson(value, new TypeToken<HashMap<String, String>>() {}.getType()));
    }

    @Override
    public String getValueAsString() {
        return new Gson().toJson(getValue());
    }

    @Override
    public void setEnabled(boolean isEnabled) {
        for (_Widget<T, ?, ?> widget : mWidgets) {
            // Only input children are enabled or disabled; the group layout itself is left
            // unchanged.
            if (widget instanceof _InputWidget)
                ((_InputWidget) widget).setEnabled(isEnabled);
        }
    }
}
