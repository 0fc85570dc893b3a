/*
 * Supplies the journey-specific hooks for the generic _JsonUtil loader. It reads a local file
 * whose path defaults to "journey.json" and can be changed. It returns null for both the web
 * source and the form type. It parses text into Base with JourneyGsonUtil's Gson, does nothing
 * after loading, and always reports that a refresh is needed. One shared instance is handed out,
 * so a path set through it applies to every caller.
 */
package us.ixbebex.util.journey.util;

import android.content.Context;

import us.ixbebex.util._JsonUtil;
import us.ixbebex.util.journey.model.journey.Base;

public class JourneyJsonUtil extends _JsonUtil<Base> {
    private String mLocalJsonPath = "journey.json";

    private static JourneyJsonUtil _journeyJsonUtil;
    private JourneyJsonUtil() {

    }

    /**
     * The instance is created on the first call, and later calls return that same object. This is
     * how a path set through setLocalJsonPath reaches every caller.
     */
    public static JourneyJsonUtil getInstance() {
        if (_journeyJsonUtil == null) {
            _journeyJsonUtil = new JourneyJsonUtil();
        }

        return _journeyJsonUtil;
    }

    @Override
    protected String getLocalJsonPath(Context context) {
        return mLocalJsonPath;
    }

    public void setLocalJsonPath(String jsonPath) {
        mLocalJsonPath = jsonPath;
    }

    @Override
    protected String loadJsonFromWeb(Context context) {
        return null;
    }

    @Override
    protected String getFormType() {
        return null;
    }

    @Override
    protected Base parseJson(String jsonString) {
        // Parsing uses the Gson instance from JourneyGsonUtil, so whatever configuration that
        // instance carries applies to the Base mapping.
        return JourneyGsonUtil.getGson().fromJson(jsonString, Base.class);
    }

    @Override
    protected void onJsonLoaded(Base journeyJson) {

    }

    @Override
    protected boolean needsRefresh() {
        return true;
    }
}
