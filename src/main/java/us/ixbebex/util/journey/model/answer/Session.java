/*
 * Gson-mapped record of a run through a journey, saved whole by SessionUtil; getAllValues merges
 * its path items' answers with its additional meta keys.
 */
package us.ixbebex.util.journey.model.answer;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The answers of one run through a journey: a path item per page visited.
 */
public class Session {
    @SerializedName("date")
    private Date mDate;

    @SerializedName("version")
    private String mVersion;

    /**
     * Starts empty, so a new session can be iterated and appended to at once; setPathItems
     * replaces the list object itself.
     */
    @SerializedName("path_items")
    private List<PathItem> mPathItems = new ArrayList<>();

    @SerializedName("additional_meta_keys")
    private Map<String, String> mAdditionalMetaKeys = new HashMap<>();

    /**
     * The date and version are set only here; no setter changes them.
     */
    public Session(Date date, String version) {
        mDate = date;
        mVersion = version;
    }

    public List<PathItem> getPathItems() {
        return mPathItems;
    }

    public void setPathItems(List<PathItem> pathItems) {
        mPathItems = pathItems;
    }

    public Map<String, String> getAdditionalMetaKeys() {
        return mAdditionalMetaKeys;
    }

    public String getVersion() {
        return mVersion;
    }
}
