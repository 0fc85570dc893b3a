/*
 * Holds the child widget models that a compound widget lists under "widgets". The list stays null
 * when that key is absent. @Expose matters only to a Gson set to exclude fields without it.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

import us.ixbebex.util.widget.model.WidgetModel;

public class _CompoundInputWidgetPropertiesModel extends _WidgetPropertiesModel {

    @SerializedName("widgets")
    @Expose
    private List<WidgetModel> widget = null;

    public List<WidgetModel> getWidget() {
        return widget;
    }

    public void setWidget(List<WidgetModel> widget) {
        this.widget = widget;
    }



}
