package us.ixbebex.util.journey.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

/**
 * The Gson that reads and writes journeys and their sessions (dates in one fixed format).
 */
public class JourneyGsonUtil {
    private static Gson _gson;

    private JourneyGsonUtil() {
    }

    public static Gson getGson() {
        if (_gson == null) {
            _gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSZ").create();
        }
        return _gson;
    }
}
