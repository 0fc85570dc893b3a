/*
 * Robolectric tests of the dashboard activity. Each test builds a fresh Bystander, optionally
 * after adding a back camera, and checks its buttons, the screens they start, the permission flow
 * for recording and the handling of a report result. The tests compare strings from click. The app
 * id system property is cleared after each test, so a value set by one test does not affect the
 * next.
 */
package us.ixbebex.bystanders.rule;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import us.ixbebex.bystanders.Start;
import us.ixbebex.bystanders.rule.common.Preferences;
import us.ixbebex.bystanders.rule.enums.RequestEnum;
import us.ixbebex.bystanders.rule.services.PostFirstTimeInstallService;
import us.ixbebex.bystanders.rule.ui.video.VideoAbstract;
import us.ixbebex.bystanders.rule.webview.WebPage;
import us.ixbebex.bystanders.shared.ui.NewsItemsActivity;
import us.ixbebex.util.journey.activity.JourneyActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class BystanderTest {
    /**
     * The two permissions recording needs, in the order the permission result below reports them.
     * Tests that grant them up front get no prompt.
     */
    private static final String[] RECORDING = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

    @After
    public void clearAppId() {
        System.clearProperty("bystander.app_id");
    }

    /**
     * The camera must be added before setup, because the activity decides during setup whether
     * recording is enabled. The first test shows this: without a camera, Record and Test are
     * disabled.
     */
    private static Bystander open(boolean withCamera) {
        if (withCamera) {
            Start.addBackCamera();
        }
        return Robolectric.buildActivity(Bystander.class).setup().get();
    }

    /**
     * Clicks the view, then idles the main looper so work posted by the click runs before the next
     * started activity is read.
     */
    private static String click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit intent becomes its class name plus extras, and an implicit one its action
        // plus data, such as a view intent with a web address. When no activity was started the
        // result is null.
        return intent == null ? null : intent.getComponent() == null ? intent.getAction() + " " + intent.getData()
                : intent.getComponent().getClassName() + " " + intent.getExtras();
    }

    @Test
    public void dashboardShowsItsButtonsReportsTheInstallAndDisablesRecordingWithoutACamera() {
        Bystander bystander = open(false);
        int[] ids = {R.id.menu_rights, R.id.menu_alerts, R.id.menu_help, R.id.menu_settings, R.id.menu_record, R.id.menu_test, R.id.menu_report};
        String[] captions = {"Rights", "Alerts", "Help", "Settings", "Record", "Test", "Report"};
        int[] icons = {R.drawable.info_rights, R.drawable.info_alerts, R.drawable.info_help, R.drawable.info_settings,
                R.drawable.action_record, R.drawable.action_test, R.drawable.action_report};
        // Each button is a compound view whose caption and icon children share the ids caption and
        // icon, so they are looked up inside their own button. The icon is identified by the
        // drawable resource it was created from.
        for (int i = 0; i < ids.length; i++) {
            assertEquals(captions[i], ((TextView) bystander.findViewById(ids[i]).findViewById(R.id.caption)).getText().toString());
            ImageView icon = (ImageView) bystander.findViewById(ids[i]).findViewById(R.id.icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
        assertFalse(bystander.findViewById(R.id.menu_record).isEnabled());
        assertFalse(bystander.findViewById(R.id.menu_test).isEnabled());
        // Without a camera the first open also shows a dialog and starts the install-report
        // service. Both are checked on that open only.
        assertEquals("Record Unavailable", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        assertEquals(PostFirstTimeInstallService.class.getName(), shadowOf(bystander.getApplication()).getNextStartedService().getComponent().getClassName());

        // A second activity in the same test, now with a camera, has both recording buttons
        // enabled.
        bystander = open(true);
        assertTrue(bystander.findViewById(R.id.menu_record).isEnabled());
        assertTrue(bystander.findViewById(R.id.menu_test).isEnabled());
    }

    @Test
    public void eachButtonOpensItsScreen() {
        Bystander bystander = open(true);
        // Granting the permissions first lets the record and test clicks start the video screen
        // directly instead of asking.
        shadowOf(bystander.getApplication()).grantPermissions(RECORDING);
        assertEquals(Intent.ACTION_VIEW + " https://example.org/", click(bystander, R.id.logo));
        assertEquals(Intent.ACTION_VIEW + " https://example.org/", click(bystander, R.id.main_logo));
        assertTrue(click(bystander, R.id.menu_record).startsWith(VideoAbstract.class.getName()));
        assertTrue(click(bystander, R.id.menu_test).startsWith(VideoAbstract.class.getName()));
        // The report button opens a journey screen with journeyId 0 among its extras.
        assertTrue(click(bystander, R.id.menu_report).matches(JourneyActivity.class.getName() + " .*journeyId=0.*"));
        assertTrue(click(bystander, R.id.menu_alerts).startsWith(NewsItemsActivity.class.getName()));
        assertTrue(click(bystander, R.id.menu_settings).startsWith(Preferences.class.getName()));
        assertTrue(click(bystander, R.id.menu_rights).matches(WebPage.class.getName() + " .*RIGHTS.*"));
        assertTrue(click(bystander, R.id.menu_help).matches(WebPage.class.getName() + " .*HELP.*"));
    }

    @Test
    public void recordWaitsForItsPermissionsAndShowsTheWarningForItsAppId() {
        Bystander bystander = open(true);
        bystander.findViewById(R.id.menu_record).performClick();
        // Without the permissions, the click only requests them. Started activities are then
        // cleared, so the one checked afterwards must come from the permission result.
        ShadowActivity.PermissionsRequest request = shadowOf(bystander).getLastRequestedPermission();
        shadowOf(bystander).clearNextStartedActivities();
        int granted = PackageManager.PERMISSION_GRANTED;
        // Reporting both permissions as granted, with the request's own code, acts as the user
        // accepting the prompt.
        bystander.onRequestPermissionsResult(request.requestCode, RECORDING, new int[]{granted, granted});
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(VideoAbstract.class.getName(), shadowOf(bystander).getNextStartedActivity().getComponent().getClassName());

        // With this app id and the permissions held, the click starts nothing and shows a warning
        // dialog instead, so click returns null.
        System.setProperty("bystander.app_id", "latino-justice-voto");
        shadowOf(bystander.getApplication()).grantPermissions(RECORDING);
        assertNull(click(bystander, R.id.menu_record));
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(warning.isShowing());
        assertEquals(bystander.getString(R.string.warning_popup_title), shadowOf(warning).getTitle().toString());
    }

    @Test
    public void aSubmittedReportIsConfirmed() {
        Bystander bystander = open(true);
        click(bystander, R.id.menu_report);
        // A cancelled journey result shows no toast. Only an OK result with an intent shows the
        // saved-report toast. newJourneyIntent(0, ...) builds the same request the report button
        // started, so the result is matched to it.
        shadowOf(bystander).receiveResult(Bystander.newJourneyIntent(0, bystander), Activity.RESULT_CANCELED, null);
        assertNull(ShadowToast.getTextOfLatestToast());
        shadowOf(bystander).receiveResult(Bystander.newJourneyIntent(0, bystander), Activity.RESULT_OK, new Intent());
        assertEquals(bystander.getString(R.string.report_saved), ShadowToast.getTextOfLatestToast());
    }
}
