package us.ixbebex.util.widget.model;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import us.ixbebex.util.widget._WidgetUtil;
import us.ixbebex.util.widget.model.properties._WidgetPropertiesModel;

/**
 * A widget in JSON: its type, its app properties and its widget properties.
 */
public class WidgetModel {
    private static final Gson GSON = new Gson();

    @SerializedName("type")
    private String mType;

    @SerializedName("app_properties")
    private JsonObject mAppProperties;

    @SerializedName("widget_properties")
    private JsonObject mWidgetProperties;

    public String getType() {
        return mType;
    }

    public <T> T getAppProperties(Class<T> appPropertiesClass) {
        return GSON.fromJson(mAppProperties, appPropertiesClass);
    }

    public <T> T getWidgetProperties(Class<T> widgetPropertiesClass) {
        return GSON.fromJson(mWidgetProperties, widgetPropertiesClass);
    }

    /**
     * @return the widget properties parsed with the class the builder of this type declares, or null for an unknown type
     */
    public _WidgetPropertiesModel getWidgetProperties(_WidgetUtil widgetUtil) {
        Class<? extends _WidgetPropertiesModel> widgetPropertiesClass = widgetUtil.getWidgetPropertiesClass(mType);
        return widgetPropertiesClass == null ? null : getWidgetProperties(widgetPropertiesClass);
    }
}
