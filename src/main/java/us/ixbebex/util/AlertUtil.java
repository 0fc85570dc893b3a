/*
 * Static helpers for short user feedback: a long snackbar anchored in a view, a long toast, and a
 * loading dialog.
 */
package us.ixbebex.util;

import android.app.Activity;
import android.app.ProgressDialog;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

public class AlertUtil {
    private AlertUtil() {
    }

    public static void showSnackBar(View parent, String text) {
        Snackbar.make(parent, text, Snackbar.LENGTH_LONG).show();
    }

    public static ProgressDialog showLoadingDialog(Activity activity) {
        ProgressDialog progressDialog = new ProgressDialog(activity);
        progressDialog.setIndeterminate(true);
        // Back and outside taps do not close the dialog, so the caller must keep the returned
        // dialog and dismiss it itself.
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    public static void showToast(String text, Activity activity) {
        Toast.makeText(activity, text, Toast.LENGTH_LONG).show();
    }
}
