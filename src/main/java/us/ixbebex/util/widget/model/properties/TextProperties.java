/*
 * Gson-parsed properties of a text widget: its text, its hint and a link flag. Absent keys give
 * null strings and a false flag.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

public class TextProperties extends _WidgetPropertiesModel {
    @SerializedName("text")
    private String mText;

    @SerializedName("hint")
    private String mHint;

    @SerializedName("link")
    private boolean mLink;

    public String getText() {
        return mText;
    }

    public String getHint() {
        return mHint;
    }

    public boolean getLink() {
        return mLink;
    }
}
