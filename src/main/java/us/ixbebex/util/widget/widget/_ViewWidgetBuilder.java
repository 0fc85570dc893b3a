package us.ixbebex.util.widget.widget;

import android.support.annotation.LayoutRes;
import android.view.View;
import android.view.ViewGroup;

import us.ixbebex.util.widget.BuildWidgetInfo;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * Builds the widgets of one type out of a layout.
 */
public abstract class _ViewWidgetBuilder<T extends _AppPropertiesModel, U extends _WidgetPropertiesModel, W extends _Widget<T, U, ?>> {
    private final int mLayoutResId;

    public _ViewWidgetBuilder(@LayoutRes int layoutResId) {
        mLayoutResId = layoutResId;
    }

    public abstract String getType();

    public abstract Class<U> getWidgetPropertiesClass();

    public abstract W buildWidget(T appProperties, U widgetProperties, View view, BuildWidgetInfo<T> buildWidgetInfo);

    /**
     * Inflates the layout for the parent (not attached) and builds the widget on it.
     */
    public W build(T appProperties, U widgetProperties, ViewGroup parent, BuildWidgetInfo<T> buildWidgetInfo) {
        View view = buildWidgetInfo.getActivity().getLayoutInflater().inflate(mLayoutResId, parent, false);
        return buildWidget(appProperties, widgetProperties, view, buildWidgetInfo);
    }
}
