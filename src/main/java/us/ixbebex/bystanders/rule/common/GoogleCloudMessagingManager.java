package us.ixbebex.bystanders.rule.common;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * Keeps the push registration token in the default shared preferences.
 */
public class GoogleCloudMessagingManager {

    private static final String KEY_GCM_TOKEN = "GCM_TOKEN";

    /**
     * The stored token, or null before the first registration.
     */
    public static String getGcmToken(final Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString(KEY_GCM_TOKEN, null);
    }

    public static void storeGcmToken(final Context context, final String token) {
        PreferenceManager.getDefaultSharedPreferences(context)
            .edit()
            .putString(KEY_GCM_TOKEN, token)
            .apply();
    }
}
