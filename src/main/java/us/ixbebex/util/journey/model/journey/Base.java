/*
 * Gson maps the root of the journey JSON into this class: the journey list from the "surveys" key,
 * a form name, and a flag for skipping project selection. It can also index the journeys by their
 * id.
 */
package us.ixbebex.util.journey.model.journey;

import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Base {
    @SerializedName("surveys")
    private List<Journey> mJourneys;

    @SerializedName("form_name")
    private String formName;

    @SerializedName("should_skip_project_selection")
    private boolean shouldSkipProjectSelection;

    public List<Journey> getJourneys() {
        return mJourneys;
    }

    public String getFormName() {
        return formName;
    }

    /**
     * Builds a new SparseArray on every call. If two journeys share an id, the later one in the
     * list replaces the earlier one. The loop reads getJourneys() directly, so the "surveys" array
     * must have been present in the JSON.
     */
    public SparseArray<Journey> getJourneysMap(){
        SparseArray<Journey> map = new SparseArray<>();
        for (Journey journey: getJourneys()) {
            map.put(journey.getId(), journey);
        }
        return map;
    }

    public boolean shouldSkipProjectSelection() {
        return shouldSkipProjectSelection;
    }

}
