package us.ixbebex.util.widget.model.properties;

/**
 * Base of the "app_properties" of a widget: what the app using the widget keeps about it.
 */
public abstract class _AppPropertiesModel {
    /**
     * @return the key the widget's answer is kept under
     */
    public abstract String getMetaKey();
}
