package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

/**
 * A condition on a container, handed to the app's condition handlers.
 */
public class Condition {
    @SerializedName("name")
    private String mName;

    @SerializedName("trigger_on")
    private String mTriggerOn;

    public String getName() {
        return mName;
    }

    public String getTriggerOn() {
        return mTriggerOn;
    }
}
