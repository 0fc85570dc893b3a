package us.ixbebex.util.widget.widget.behavior;

import android.view.View;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget._Widget;

/**
 * Widget holding one answer of type W, which can also be read and written as a string.
 */
public abstract class _InputWidget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends View, W> extends _Widget<T, U, V> {
    public _InputWidget(T appProperties, U widgetProperties, V view) {
        super(appProperties, widgetProperties, view);
    }

    public abstract W getValue();

    public abstract void setValue(W value);

    /**
     * @param value a string from {@link #getValueAsString()}, or null to clear
     */
    public abstract void setValueFromString(String value);

    public abstract String getValueAsString();

    public abstract void setEnabled(boolean isEnabled);
}
