/*
 * Base of the widgets: it pairs a view with the app properties and the widget properties it was
 * built from. All three are fixed at construction and only read back through getters. Subclasses
 * narrow the properties and view types through the type parameters.
 */
package us.ixbebex.util.widget.widget;

import android.view.View;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * A built widget: its view with the properties it was built from.
 */
public abstract class _Widget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends View> {
    private final T mAppProperties;
    private final U mWidgetProperties;
    private final V mView;

    public _Widget(T appProperties, U widgetProperties, V view) {
        mAppProperties = appProperties;
        mWidgetProperties = widgetProperties;
        mView = view;
    }

    public V getView() {
        return mView;
    }

    public T getAppProperties() {
        return mAppProperties;
    }

    public U getWidgetProperties() {
        return mWidgetProperties;
    }
}
