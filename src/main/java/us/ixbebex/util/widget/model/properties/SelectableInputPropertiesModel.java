package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

/**
 * Properties of an input whose value is chosen out of a set; a chosen action is performed with the result action.
 */
public class SelectableInputPropertiesModel extends _InputWidgetPropertiesModel {
    @SerializedName("result_action")
    private String mResultAction;

    public String getResultAction() {
        return mResultAction;
    }
}
