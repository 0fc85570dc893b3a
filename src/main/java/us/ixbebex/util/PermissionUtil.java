package us.ixbebex.util;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

public class PermissionUtil {
    private PermissionUtil() {
    }

    /**
     * Runs onGranted at once when the permission is held; else asks for it, through the fragment
     * when one is given (its onRequestPermissionsResult gets the answer), else through the
     * activity. A given rationale is shown first when Android says the user should read one.
     */
    public static void doWithPermission(String permission, int requestCode, String rationale, Activity activity, Fragment fragment, Runnable onGranted) {
        if (ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_GRANTED) {
            onGranted.run();
            return;
        }
        if (rationale != null && ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
            AlertUtil.showToast(rationale, activity);
        }
        String[] permissions = {permission};
        if (fragment != null) {
            fragment.requestPermissions(permissions, requestCode);
        } else {
            ActivityCompat.requestPermissions(activity, permissions, requestCode);
        }
    }

    /**
     * Runs onGranted when every asked permission was granted, else onDenied when given.
     */
    public static void onRequestPermissionsResult(String[] permissions, int[] grantResults, Runnable onGranted, Runnable onDenied) {
        boolean granted = permissions.length > 0 && grantResults.length == permissions.length;
        for (int grantResult : grantResults) {
            granted &= grantResult == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            onGranted.run();
        } else if (onDenied != null) {
            onDenied.run();
        }
    }
}
