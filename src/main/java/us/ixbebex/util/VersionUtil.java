/*
 * Looks up the application's label through the package manager and returns it as a plain string.
 */
package us.ixbebex.util;

import android.content.Context;

public class VersionUtil {
    private VersionUtil() {
    }

    public static String getApplicationName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }
}
