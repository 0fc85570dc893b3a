/*
 * Marks a widget whose ViewGroup holds child widgets, which getWidgets returns. Wildcards leave
 * each child's properties and view types open.
 */
package us.ixbebex.util.widget.widget.behavior;

import android.view.View;
import android.view.ViewGroup;

import java.util.List;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget._Widget;

/**
 * Widget whose view holds other widgets.
 */
public interface _GroupWidget<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, V extends ViewGroup> {
    List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> getWidgets();
}
