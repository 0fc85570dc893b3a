/*
 * Journey widget app properties whose only own field is the meta key read from JSON.
 */
package us.ixbebex.util.journey.model.journey;

import com.google.gson.annotations.SerializedName;

import us.ixbebex.util.widget.model.properties._AppPropertiesModel;

public class JourneyAppProperties extends _AppPropertiesModel {
    @SerializedName("meta_key")
    private String mMetaKey;

    @Override
    public String getMetaKey() {
        return mMetaKey;
    }
}
