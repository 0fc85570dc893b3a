/*
 * Declares the value contract for input widgets built on _Widget: a typed value W, its string form
 * and an enabled flag, all left to subclasses.
 */
package us.ixbebex.util.widget.widget.behavior;

import android.view.View;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget._Widget;

/**
 * Widget whose typed value can be read and written, also as a string.
 */
public abstract class _MultipleInputWidget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends View, W> extends _Widget<T, U, V> {
    public _MultipleInputWidget(T appProperties, U widgetProperties, V view) {
        super(appProperties, widgetProperties, view);
    }

    public abstract W getValue();

    public abstract void setValue(W value);

    /**
     * Pairs with getValueAsString; each subclass defines how its string maps to W.
     */
    public abstract void setValueFromString(String value);

    public abstract String getValueAsString();

    public abstract void setEnabled(boolean isEnabled);
}
