/*
 * Robolectric tests of the settings screen. Each test opens a fresh Preferences activity backed by
 * the default shared preferences, acts on entries as a user or the system would, and checks
 * started activities, services, clipboard contents and stored values. Services the screen starts
 * do not run by themselves here: runNextService runs the next one through Start.runService, so
 * values a service stores appear only after that call. register delivers the push registration
 * broadcast and runs the service it starts; tests that need a registered device call it first. The
 * app id property is cleared after each test.
 */
package us.ixbebex.bystanders.rule.common;

import android.app.Activity;
import android.app.Application;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

import us.ixbebex.bystanders.Start;
import us.ixbebex.bystanders.rule.device.DeviceAdmin;
import us.ixbebex.bystanders.rule.ui.reviewer.ReviewerActivity;
import us.ixbebex.bystanders.rule.ui.video.VideoAbstract;
import us.ixbebex.bystanders.rule.webview.WebPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PreferencesTest {
    /**
     * The same application and preferences the opened activities use. Values written here are seen
     * by the screen, and values the screen or its services store can be read back here.
     */
    private final Application mApp = RuntimeEnvironment.getApplication();
    private final SharedPreferences mPrefs = PreferenceManager.getDefaultSharedPreferences(mApp);

    @After
    public void clearAppId() {
        System.clearProperty("bystander.app_id");
    }

    private Preferences open() {
        return Robolectric.buildActivity(Preferences.class).setup().get();
    }

    /** Clicks an entry as the user does: checkboxes toggle through their change listener. */
    private static void click(Preference preference) {
        // Preference.performClick(PreferenceScreen) is hidden from the public API, so it is called
        // by reflection with null. This takes the same path as a tap, so a checkbox toggles and
        // its change listener runs.
        ReflectionHelpers.callInstanceMethod(Preference.class, preference, "performClick",
                ReflectionHelpers.ClassParameter.from(android.preference.PreferenceScreen.class, null));
    }

    /** Runs the next service the app started, as Android would. */
    private void runNextService() throws Exception {
        Start.runService(shadowOf(mApp).getNextStartedService());
    }

    /** The push token arrives, as on a new install with the default app id, and is registered. */
    private void register() throws Exception {
        // The broadcast carries the token under registration_id. Idling lets the receiver handle
        // it, and the service it starts is then run explicitly.
        mApp.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"));
        shadowOf(Looper.getMainLooper()).idle();
        runNextService();
    }

    @Test
    public void screenLockIsCheckedOnlyWhenTheAdminPromptSaysOk() {
        Preferences preferences = open();
        CheckBoxPreference lock = (CheckBoxPreference) preferences.findPreference("ENABLE_SCREEN_LOCK");
        ShadowActivity shadow = shadowOf(preferences);

        // The first click starts the device-admin prompt for the DeviceAdmin component instead of
        // checking the box. A cancelled result leaves it unchecked.
        click(lock);
        ShadowActivity.IntentForResult prompt = shadow.getNextStartedActivityForResult();
        assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, prompt.intent.getAction());
        assertEquals(new ComponentName(preferences, DeviceAdmin.class), prompt.intent.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
        shadow.receiveResult(prompt.intent, Activity.RESULT_CANCELED, null);
        assertFalse(lock.isChecked());

        // The second click prompts again, and this time an OK result checks the box.
        click(lock);
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        assertTrue(lock.isChecked());
    }

    @Test
    public void killAppDropsTheAdminOfTheScreenLockThenAsksToUninstall() {
        Preferences preferences = open();
        ComponentName admin = new ComponentName(preferences, DeviceAdmin.class);
        DevicePolicyManager policyManager = (DevicePolicyManager) mApp.getSystemService(Context.DEVICE_POLICY_SERVICE);
        // An active admin and a set lock preference give killApp an admin to remove before it
        // starts the uninstall request for this package.
        shadowOf(policyManager).setActiveAdmin(admin);
        mPrefs.edit().putBoolean("ENABLE_SCREEN_LOCK", true).commit();

        Preferences.killApp(preferences);
        assertFalse(policyManager.isAdminActive(admin));
        Intent uninstall = shadowOf(preferences).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals(Uri.parse("package:" + mApp.getPackageName()), uninstall.getData());
    }

    @Test
    public void elevenTapsOnTheVersionCopyTheDeviceArn() throws Exception {
        register();
        Preferences preferences = open();
        ClipboardManager clipboard = (ClipboardManager) mApp.getSystemService(Context.CLIPBOARD_SERVICE);
        Preference version = preferences.findPreference("VERSION_NAME");
        // Ten taps copy nothing; the eleventh copies the endpoint identifier stored by register.
        // Its prefix shows that it was created under the default app id.
        for (int i = 0; i < 10; i++) {
            click(version);
        }
        assertFalse(clipboard.hasText());
        click(version);
        assertTrue(clipboard.getText().toString().startsWith("arn:aws:sns:local:000000000000:endpoint/GCM/bystander/"));
    }

    @Test
    public void aboutTermsAndPrivacyShowTheirPages() {
        Preferences preferences = open();
        // Each key opens a WebPage. Its web view, the first child of the content frame, loads the
        // asset named after the key in lower case, so ABOUT loads about.html.
        for (String key : new String[]{"ABOUT", "TERMS", "PRIVACY"}) {
            click(preferences.findPreference(key));
            Intent intent = shadowOf(preferences).getNextStartedActivity();
            Activity page = Robolectric.buildActivity(WebPage.class, intent).setup().get();
            WebView webView = (WebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
            assertEquals("file:///android_asset/" + key.toLowerCase() + ".html", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void evaluateVideosShowsOnlyWithItsFlagAndOpensTheReviewer() throws Exception {
        // Without the SHOW_EVALUATE_VIDEOS flag, the entry is absent.
        assertNull(open().findPreference("EVALUATE_VIDEOS"));

        // A file in the recordings directory gives the reviewer one item to list. Setting the flag
        // then makes the entry appear, and clicking it finishes the settings screen and starts the
        // reviewer.
        File videos = VideoAbstract.getRecordingsDir(mApp);
        videos.mkdirs();
        new File(videos, "video_20261218_101500.mp4").createNewFile();
        mPrefs.edit().putBoolean("SHOW_EVALUATE_VIDEOS", true).commit();
        Preferences preferences = open();
        click(preferences.findPreference("EVALUATE_VIDEOS"));
        assertTrue(preferences.isFinishing());
        Intent intent = shadowOf(preferences).getNextStartedActivity();
        assertEquals(ReviewerActivity.class.getName(), intent.getComponent().getClassName());

        // The reviewer is built from the intent the settings screen started. Its first list item
        // is the file's name, and clicking it asks to view that file as mp4 video.
        ReviewerActivity reviewer = Robolectric.buildActivity(ReviewerActivity.class, intent).setup().get();
        ListView list = reviewer.getListView();
        assertEquals("video_20261218_101500.mp4", list.getItemAtPosition(0));
        list.performItemClick(null, 0, 0);
        Intent view = shadowOf(reviewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("video/mp4", view.getType());
        assertTrue(view.getData().toString().endsWith("video_20261218_101500.mp4"));
    }

    @Test
    public void notificationsBoxSubscribesToTheRegionTopicAndUnsubscribes() throws Exception {
        register();
        Preferences preferences = open();
        Preference box = preferences.findPreference("SUBCRIBE_TO_NOTIFICATIONS");

        // The first click subscribes, and the service it starts stores a subscription id under the
        // north topic. The second click unsubscribes, and its service removes the key again.
        click(box);
        runNextService();
        assertTrue(mPrefs.getString("SUBSCRIPTION_ARN", "").startsWith("arn:aws:sns:local:000000000000:north:"));
        click(box);
        runNextService();
        assertFalse(mPrefs.contains("SUBSCRIPTION_ARN"));
    }

    @Test
    public void appIdsDecideTheHomeRegionListenerAndTheBroadcastLocationEntry() throws Exception {
        // Storing the token directly is enough here. With the default app id, the
        // broadcast-location entry exists and the home region entry has no change listener.
        GoogleCloudMessagingManager.storeGcmToken(mApp, "token-1");
        Preferences preferences = open();
        assertNotNull(preferences.findPreference("BROADCAST_LOCATION"));
        assertNull(preferences.findPreference("USER_HOME_REGION").getOnPreferenceChangeListener());

        // Under this app id the region entry has a listener. A change stores the new region and
        // starts a service that stores an application endpoint created for this app id.
        System.setProperty("bystander.app_id", "aclu-ca");
        preferences = open();
        Preference region = preferences.findPreference("USER_HOME_REGION");
        region.getOnPreferenceChangeListener().onPreferenceChange(region, "south");
        assertEquals("south", mPrefs.getString("USER_HOME_REGION", null));
        runNextService();
        assertTrue(mPrefs.getString("APPLICATION_ARN", "").startsWith("arn:aws:sns:local:000000000000:endpoint/GCM/aclu-ca/"));

        // Under this app id the broadcast-location entry is hidden.
        System.setProperty("bystander.app_id", "kbfl");
        assertNull(open().findPreference("BROADCAST_LOCATION"));
    }
}
