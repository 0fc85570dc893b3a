/*
 * Read-only Gson model of a whole journey as parsed from its JSON: its identity and version, its
 * navigation and undo settings, its section tabs and its pages in list order.
 */
package us.ixbebex.util.journey.model.journey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Journey {
    @SerializedName("id")
    private int mId;

    @SerializedName("caption")
    private String mCaption;

    @SerializedName("version")
    private String mVersion;

    @SerializedName("undo_type")
    private String mUndoType;

    @SerializedName("back_press_location")
    private String mBackPressLocation;

    /**
     * Primitive booleans and int, so a key missing from the JSON reads as false or 0.
     */
    @SerializedName("show_navigation")
    private boolean mShowNavigation;

    @SerializedName("use_navigation")
    private boolean mUseNavigation;

    @SerializedName("sections")
    private List<Section> mSections;

    /**
     * Pages in JSON order; a ContainerStore indexes such a list by id.
     */
    @SerializedName("containers")
    private List<Container> mContainers;

    public int getId() {
        return mId;
    }

    public String getCaption() {
        return mCaption;
    }

    public String getVersion() {
        return mVersion;
    }

    /**
     * @return the name of a {@link us.ixbebex.util.journey.model.journey.enums.JourneyUndoType}
     */
    public String getUndoType() {
        return mUndoType;
    }

    public String getBackPressLocation() {
        return mBackPressLocation;
    }

    public boolean getShowNavigation() {
        return mShowNavigation;
    }

    public boolean getUseNavigation() {
        return mUseNavigation;
    }

    public List<Section> getSections() {
        return mSections;
    }

    public List<Container> getContainers() {
        return mContainers;
    }
}
