/*
 * Gson-parsed widget properties for a media player: the media URL, the title, subtitle and caption
 * strings, and two flags, is_video and auto_start. Missing JSON keys leave the strings null and
 * the flags false, because the implicit default constructor keeps Java field defaults.
 */
package us.ixbebex.util.widget.model.properties;

import com.google.gson.annotations.SerializedName;

public class PlayerProperties extends _WidgetPropertiesModel {
    @SerializedName("url")
    private String mUrl;

    @SerializedName("title")
    private String mTitle;

    @SerializedName("subtitle")
    private String mSubtitle;

    @SerializedName("is_video")
    private boolean mIsVideo;

    @SerializedName("auto_start")
    private boolean mAutoStart;

    @SerializedName("caption")
    private String mCaption;

    public String getUrl() {
        return mUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    public boolean isVideo() {
        return mIsVideo;
    }

    public boolean isAutoStart() {
        return mAutoStart;
    }

    public String getCaption() {
        return mCaption;
    }
}
