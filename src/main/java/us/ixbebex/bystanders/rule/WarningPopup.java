/*
 * The warning that the record button shows instead of recording for one app id.
 */
package us.ixbebex.bystanders.rule;

import android.app.Activity;
import android.app.AlertDialog;

public class WarningPopup {
    private WarningPopup() {
    }

    public static void showMe(Activity activity) {
        new AlertDialog.Builder(activity)
                .setTitle(R.string.warning_popup_title)
                .setMessage(R.string.warning_popup_message)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
