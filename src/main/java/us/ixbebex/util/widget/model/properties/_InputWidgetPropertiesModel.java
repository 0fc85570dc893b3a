/*
 * Input settings inherited by input widget properties: whether an answer is required and the
 * prompt for that, and a field type with its own prompt. It only carries the parsed values and
 * does not check them against each other.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

public class _InputWidgetPropertiesModel extends _WidgetPropertiesModel {
    @SerializedName("required")
    private boolean mRequired;

    @SerializedName("required_prompt")
    private String mRequiredPrompt;

    @SerializedName("field_type")
    private String mFieldType;

    @SerializedName("field_type_prompt")
    private String mFieldTypePrompt;

    public boolean isRequired() {
        return mRequired;
    }

    public String getRequiredPrompt() {
        return mRequiredPrompt;
    }

    /**
     * @return "email", "phone" or null
     */
    public String getFieldType() {
        return mFieldType;
    }

    public String getFieldTypePrompt() {
        return mFieldTypePrompt;
    }
}
