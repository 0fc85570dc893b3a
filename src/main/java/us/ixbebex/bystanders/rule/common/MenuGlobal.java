/*
 * The dashboard's menu: rights, alerts, help and settings each open their screen.
 */
package us.ixbebex.bystanders.rule.common;

import android.app.Activity;
import android.content.Intent;

import us.ixbebex.bystanders.rule.R;
import us.ixbebex.bystanders.rule.webview.WebPage;
import us.ixbebex.bystanders.shared.ui.NewsItemsActivity;

public class MenuGlobal {

    /**
     * Opens the screen of a menu button; false when the id is no menu button.
     */
    public boolean menuAction(int viewId, Activity activity) {
        if (viewId == R.id.menu_rights) {
            WebPage.startMeUp(activity, WebPage.WebViewType.RIGHTS);
        } else if (viewId == R.id.menu_alerts) {
            NewsItemsActivity.start(activity);
        } else if (viewId == R.id.menu_help) {
            WebPage.startMeUp(activity, WebPage.WebViewType.HELP);
        } else if (viewId == R.id.menu_settings) {
            activity.startActivity(new Intent(activity, Preferences.class));
        } else {
            return false;
        }
        return true;
    }
}
