/*
 * Gson fills these properties for an edit-text widget: editability, parameterization, icon, line
 * settings, input type, hint, initial value, and default and result actions. EditTextWidgetBuilder
 * reads the line and type settings to configure the field. A setting that is absent stays null,
 * and the builder skips it.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

import us.ixbebex.util.widget.model.properties.behavior._ActionProperties;

public class EditTextProperties extends _InputWidgetPropertiesModel implements _ActionProperties {

    /**
     * This is a primitive that stays false when the key is absent. The builder therefore disables
     * the field unless the JSON sets "editable" to true.
     */
    @SerializedName("editable")
    boolean editable;

    /**
     * Read from the key exactly as it is spelled in the annotation.
     */
    @SerializedName("paremeterized")
    boolean parameterized;

    @SerializedName("icon")
    private String iconUrl;

    /**
     * Boxed types let null stand for "not given". The builder applies each line setting only when
     * it is non-null.
     */
    @SerializedName("minLines")
    private Integer mMinLines;
    @SerializedName("maxLines")
    private Integer mMaxLines;
    @SerializedName("multiLine")
    private Boolean mMultiLine;
    /**
     * The builder honours only "number", "phone" and "email", matched case-sensitively. Any other
     * value is ignored.
     */
    @SerializedName("inputType")
    private String mInputType;
    @SerializedName("numLines")
    private Integer mNumLines;
    @SerializedName("hint")
    private String mHint;

    @SerializedName("action")
    private String mAction;

    @SerializedName("value")
    private String value;

    @SerializedName("resultAction")
    private String mResultAction;

    public Integer getNumLines() {
        return mNumLines;
    }

    /**
     * Any line count that is set makes the builder turn off single-line mode.
     */
    public void setNumLines(int numLines) {
        mNumLines = numLines;
    }

    public Integer getMinLines() {
        return mMinLines;
    }

    public Integer getMaxLines() {
        return mMaxLines;
    }

    public Boolean getMultiLine() {
        return mMultiLine;
    }

    public void setMultiLine(boolean isMultiline) {
        mMultiLine = isMultiline;
    }

    public String getInputType() {
        return mInputType;
    }

    public String getHint() {
        return mHint;
    }

    /**
     * Supplies the action interface's default action from the JSON "action" key.
     */
    @Override
    public String getDefaultAction() {
        return mAction;
    }

    @Override
    public String getResultAction() {
        return mResultAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value){ this.value=value;}

    public boolean isEditable() {
        return editable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
    }

    public boolean isParameterized() {
        return parameterized;
    }

    /**
     * Returns this so the call can be chained.
     */
    public EditTextProperties setParameterized(boolean parameterized) {
        this.parameterized = parameterized;
        return this;
    }

}
