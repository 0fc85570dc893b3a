/*
 * Read-only Gson model of a journey page: its widgets, the section tab it belongs to, an action, a
 * condition and flags for the back and next buttons.
 */
package us.ixbebex.util.journey.model.journey;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import us.ixbebex.util.widget.model.WidgetModel;
import us.ixbebex.util.widget.model.properties.Condition;

/**
 * One page of a journey.
 */
public class Container {
    @SerializedName("id")
    private String mId;

    /**
     * Links the page to the Section with the same id; it is null when the JSON omits it.
     */
    @SerializedName("section_id")
    private Long mSectionId;

    @SerializedName("action")
    private String mAction;

    /**
     * Boxed Boolean, so JSON without this key leaves null, which is distinct from an explicit
     * false.
     */
    @SerializedName("show_back")
    private Boolean mShowBack;

    @SerializedName("show_next")
    private Boolean mShowNext;

    @SerializedName("condition")
    private Condition mCondition;

    @SerializedName("widgets")
    private List<WidgetModel> mWidgetModels;

    public String getId() {
        return mId;
    }

    public Long getSectionId() {
        return mSectionId;
    }

    public String getAction() {
        return mAction;
    }

    public Boolean getShowBack() {
        return mShowBack;
    }

    public Boolean getShowNext() {
        return mShowNext;
    }

    public Condition getCondition() {
        return mCondition;
    }

    public List<WidgetModel> getWidgetModels() {
        return mWidgetModels;
    }
}
