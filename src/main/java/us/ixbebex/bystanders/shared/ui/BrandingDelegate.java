package us.ixbebex.bystanders.shared.ui;

import android.view.ViewGroup;

/**
 * Brands the dashboard: its logo and its main buttons.
 */
public interface BrandingDelegate {
    void loadAppLogo();

    ViewGroup setupMainButton(int primaryLayoutId, String caption, int icon, String status);
}
