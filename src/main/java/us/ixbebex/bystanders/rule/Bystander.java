/*
 * The launcher: hosts the dashboard, routes its buttons' clicks to it, reports the first install
 * and hands the answers of the recording-permission prompt and of the report journey on.
 */
package us.ixbebex.bystanders.rule;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import us.ixbebex.bystanders.rule.common.MenuGlobal;
import us.ixbebex.bystanders.rule.enums.RequestEnum;
import us.ixbebex.bystanders.rule.services.PostFirstTimeInstallService;
import us.ixbebex.bystanders.rule.ui.dashboard.DashboardBase;
import us.ixbebex.bystanders.rule.ui.video.VideoAbstract;
import us.ixbebex.bystanders.shared.ui.DashboardDefault;
import us.ixbebex.util.journey.activity.JourneyActivity;

/**
 * The dashboard fragment is added under DASHBOARD_TAG, and onDashboardClick looks it up by that
 * same tag and casts it to DashboardBase, so the tag and the fragment's type must stay in step.
 */
public class Bystander extends AppCompatActivity {
    private static final String DASHBOARD_TAG = "dashboard";

    private final MenuGlobal mMenuGlobal = new MenuGlobal();

    /**
     * Wraps JourneyActivity.newIntent for the given journey id, with true and two nulls as its
     * other fixed arguments. To get the saved-report toast below, the caller must start it for a
     * result with RequestEnum.RETURNED_FROM_SURVEY.ordinal() as the request code.
     */
    public static Intent newJourneyIntent(int journeyId, Context context) {
        return JourneyActivity.newIntent(journeyId, true, context, JourneyActivity.class, null, null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The dashboard is added only on a fresh start. After recreation the fragment manager
        // restores the tagged fragment itself, and adding it again would put a second dashboard
        // over the first.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new DashboardDefault(), DASHBOARD_TAG)
                    .commit();
        }
        // This runs on every onCreate, including recreations after a rotation; the activity keeps
        // no flag of its own.
        PostFirstTimeInstallService.start(this);
    }

    public MenuGlobal getMenuGlobal() {
        return mMenuGlobal;
    }

    /**
     * The click handler that the dashboard layout names for its buttons.
     */
    public void onDashboardClick(View view) {
        ((DashboardBase) getSupportFragmentManager().findFragmentByTag(DASHBOARD_TAG)).clickHandler(view);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The answer is forwarded for every request code. onRecordingPermissionsResult ignores any
        // code other than REQUEST_RECORDING_PERMISSIONS, and acts only when an action is waiting.
        VideoAbstract.onRecordingPermissionsResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The enum constant's ordinal serves as the request code, so reordering RequestEnum's
        // constants changes the number. A cancelled result shows nothing.
        if (requestCode == RequestEnum.RETURNED_FROM_SURVEY.ordinal() && resultCode == RESULT_OK) {
            Toast.makeText(this, R.string.report_saved, Toast.LENGTH_LONG).show();
        }
    }
}
