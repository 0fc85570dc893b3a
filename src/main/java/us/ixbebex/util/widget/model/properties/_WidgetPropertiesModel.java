package us.ixbebex.util.widget.model.properties;

/**
 * Base of the "widget_properties" a widget's builder parses out of its JSON.
 */
public abstract class _WidgetPropertiesModel {
}
