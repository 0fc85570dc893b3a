/*
 * Gson-parsed properties of a date-time picker input: the inherited input settings, plus the
 * "action" key exposed as _ActionProperties.getDefaultAction and the "result_action" key as
 * getResultAction.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

import us.ixbebex.util.widget.model.properties.behavior._ActionProperties;

public class DateTimePickerProperties extends _InputWidgetPropertiesModel implements _ActionProperties {
    @SerializedName("action")
    private String mAction;

    @SerializedName("result_action")
    private String mResultAction;

    @Override
    public String getDefaultAction() {
        return mAction;
    }

    @Override
    public String getResultAction() {
        return mResultAction;
    }
}
