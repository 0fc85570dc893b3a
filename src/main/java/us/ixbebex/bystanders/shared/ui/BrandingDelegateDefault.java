/*
 * Fills in a main button layout of the hosting activity: the caption text, an optional icon and an
 * optional on/off state indicator, and it stores the status string as the layout's tag.
 */
package us.ixbebex.bystanders.shared.ui;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.aclu.mobile.justice.nc.R;

public class BrandingDelegateDefault implements BrandingDelegate {

    protected final Activity parentActivity;

    public BrandingDelegateDefault(Activity parentActivity) {
        this.parentActivity = parentActivity;
    }

    @Override
    public void loadAppLogo() {
        ViewGroup btnHeader = (ViewGroup) parentActivity.findViewById(R.id.cover_art_frame);
    }

    @Override
    public ViewGroup setupMainButton(int primaryLayoutId, String caption, int icon, String status) {
        // The layout is looked up in the parent activity, so it must already be part of that
        // activity's content view.
        ViewGroup primary = (ViewGroup) this.parentActivity.findViewById(primaryLayoutId);
        ((TextView) primary.findViewById(R.id.caption)).setText(caption);
        // An icon of -1 hides the icon view; any other value is used as a drawable resource id.
        if (icon == -1) {
            primary.findViewById(R.id.icon).setVisibility(View.GONE);
        } else {
            ((ImageView) primary.findViewById(R.id.icon)).setImageResource(icon);
        }
        // status must be non-null. An empty status leaves the state view as the layout defines it,
        // "on" shows the on LED, and any other non-empty text shows the off LED.
        if (status.length() > 0) {
            primary.findViewById(R.id.state).setVisibility(View.VISIBLE);
            ((ImageView) primary.findViewById(R.id.state)).setImageResource(
                    status.equals("on") ? R.drawable.led_state_on : R.drawable.led_state_off);
        }
        primary.setTag(status);
        return null;
    }
}
