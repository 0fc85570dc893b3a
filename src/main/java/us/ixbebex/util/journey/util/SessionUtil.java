package us.ixbebex.util.journey.util;

import android.content.Context;
import android.util.Log;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.Map;

import us.ixbebex.util.IoUtil;
import us.ixbebex.util.journey.model.answer.PathItem;
import us.ixbebex.util.journey.model.answer.Session;

public class SessionUtil {
    private static final String TAG = SessionUtil.class.getSimpleName();
    public static final String SESSION_FILE_NAME = "journey_session.json";

    private SessionUtil() {
    }

    /**
     * @return every answer of the session's path items by meta key, with the additional meta keys when asked
     */
    public static Map<String, String> getAllValues(Session session, boolean includeAdditionalMetaKeys) {
        Map<String, String> values = new HashMap<>();
        if (includeAdditionalMetaKeys) {
            values.putAll(session.getAdditionalMetaKeys());
        }
        for (PathItem pathItem : session.getPathItems()) {
            if (pathItem.getAnswers() != null) {
                values.putAll(pathItem.getAnswers());
            }
        }
        return values;
    }

    /**
     * Stores the session as JSON in the app's files folder ({@link #SESSION_FILE_NAME}).
     */
    public static void save(Session session, Context context) {
        try {
            IoUtil.writeFile(new File(context.getFilesDir(), SESSION_FILE_NAME).getPath(), JourneyGsonUtil.getGson().toJson(session));
        } catch (FileNotFoundException e) {
            Log.e(TAG, "could not store the session", e);
        }
    }
}
