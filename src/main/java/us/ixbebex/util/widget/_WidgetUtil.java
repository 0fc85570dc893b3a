/*
 * Keeps a registry of widget builders keyed by type string and turns a list of widget models into
 * widgets. A subclass fills the registry through addBuilder. buildWidgets then finds each model's
 * builder by type and parses the model's two property objects, using the class from the info and
 * the class from the builder. It builds the widget, adds its view to the parent and passes it to
 * the info's processor.
 */
package us.ixbebex.util.widget;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import us.ixbebex.util.widget.model.WidgetModel;
import us.ixbebex.util.widget.model.properties._AppPropertiesModel;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;
import us.ixbebex.util.widget.widget._ViewWidgetBuilder;
import us.ixbebex.util.widget.widget._Widget;

/**
 * Holds the widget builders by type and builds widgets out of their models.
 */
public abstract class _WidgetUtil {
    private final String TAG = _WidgetUtil.class.getSimpleName();
    /**
     * Keyed by builder.getType(). A second builder of the same type replaces the first, because
     * HashMap.put overwrites.
     */
    private final Map<String, _ViewWidgetBuilder> mBuilders = new HashMap<>();

    public interface WidgetProcessor<T extends _AppPropertiesModel> {
        void processWidget(_Widget<T, ? extends _WidgetPropertiesModel, ? extends View> widget, ViewGroup parentView, T appProperties, _WidgetPropertiesModel widgetProperties);
    }

    protected void addBuilder(_ViewWidgetBuilder builder) {
        mBuilders.put(builder.getType(), builder);
    }

    public Class<? extends _WidgetPropertiesModel> getWidgetPropertiesClass(String type) {
        _ViewWidgetBuilder builder = mBuilders.get(type);
        // A type with no registered builder gives null, and
        // WidgetModel.getWidgetProperties(_WidgetUtil) passes that on as null properties.
        return builder == null ? null : builder.getWidgetPropertiesClass();
    }

    /**
     * Builds each model, adds its view to the parent and hands the widget to the info's processor.
     *
     * @return the widgets built (not the children of groups)
     */
    @SuppressWarnings("unchecked")
    public <T extends _AppPropertiesModel> List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> buildWidgets(List<WidgetModel> widgetModels, ViewGroup parent, BuildWidgetInfo<T> buildWidgetInfo) {
        List<_Widget<T, ? extends _WidgetPropertiesModel, ? extends View>> widgets = new ArrayList<>();
        for (WidgetModel widgetModel : widgetModels) {
            _ViewWidgetBuilder builder = mBuilders.get(widgetModel.getType());
            // Models of an unknown type are logged and skipped, so the returned list can be
            // shorter than the input and its indices need not match it.
            if (builder == null) {
                Log.w(TAG, "no builder for widget type " + widgetModel.getType());
                continue;
            }
            T appProperties = widgetModel.getAppProperties(buildWidgetInfo.getAppPropertiesClass());
            _WidgetPropertiesModel widgetProperties = (_WidgetPropertiesModel) widgetModel.getWidgetProperties(builder.getWidgetPropertiesClass());
            _Widget<T, ? extends _WidgetPropertiesModel, ? extends View> widget = builder.build(appProperties, widgetProperties, parent, buildWidgetInfo);
            // The view is added before the processor runs, so the processor sees it already
            // attached to parent.
            parent.addView(widget.getView());
            buildWidgetInfo.getWidgetProcessor().processWidget(widget, parent, appProperties, widgetProperties);
            widgets.add(widget);
        }
        return widgets;
    }
}
