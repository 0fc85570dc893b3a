/*
 * The dashboard as the app shows it: the base's menu buttons plus the record, test and report
 * buttons, branded by BrandingDelegateDefault.
 */
package us.ixbebex.bystanders.shared.ui;

import android.os.Bundle;

import org.aclu.mobile.justice.nc.R;

import us.ixbebex.bystanders.rule.ui.dashboard.DashboardBase;

public class DashboardDefault extends DashboardBase {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        brandingDelegate = new BrandingDelegateDefault(getActivity());
    }

    @Override
    protected void setupActionButtons() {
        setupMainButton(R.id.menu_record, getString(R.string.menu_record), R.drawable.action_record, "");
        setupMainButton(R.id.menu_test, getString(R.string.menu_test), R.drawable.action_test, "");
        setupMainButton(R.id.menu_report, getString(R.string.menu_report), R.drawable.action_report, "");
    }
}
