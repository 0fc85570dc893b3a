package us.ixbebex.bystanders.shared.util;

import android.content.Context;
import android.preference.PreferenceManager;

import us.ixbebex.bystanders.shared.preferences.PreferenceKeys;

public class AwsUtils {
    private AwsUtils() {
    }

    /**
     * The device's push endpoint ARN, stored when the device registered; null before that.
     */
    public static String getDeviceArn(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getString("" + PreferenceKeys.APPLICATION_ARN, null);
    }
}
