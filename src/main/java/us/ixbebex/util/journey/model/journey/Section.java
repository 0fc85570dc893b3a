/*
 * Gson model of a journey section, matched to pages through Container's section id.
 */
package us.ixbebex.util.journey.model.journey;

import com.google.gson.annotations.SerializedName;

/**
 * A tab over the pages (containers) that name it.
 */
public class Section {
    @SerializedName("id")
    private Long mId;

    /**
     * Primitive, so a section without a show key reads as false.
     */
    @SerializedName("show")
    private boolean mShow;

    @SerializedName("caption")
    private String mCaption;

    public Long getId() {
        return mId;
    }

    public boolean getShow() {
        return mShow;
    }

    public String getCaption() {
        return mCaption;
    }
}
