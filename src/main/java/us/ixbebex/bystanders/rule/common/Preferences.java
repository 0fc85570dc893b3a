/*
 * Builds the app's settings screen from the preferences XML and attaches a listener to each entry
 * that needs one: screen-lock device admin, a hidden copy of the device id, web pages, video
 * review, home region, and push topic subscription. Some entries are removed or wired only for
 * certain app ids or when a stored flag is set. The screen-lock checkbox takes part in a round
 * trip. Its change listener calls toggleAdminPermission, which may start the system admin prompt
 * under the ENABLE_LOCK request code. onActivityResult then sets the checkbox from the prompt's
 * result. killApp reuses the same helper to drop admin rights before uninstalling.
 */
package us.ixbebex.bystanders.rule.common;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceCategory;
import android.preference.PreferenceManager;
import android.widget.Toast;

import com.amazon.sns.push.RegisterApplicationSubscriptionIntentService;
import com.amazon.sns.push.SubscribeToTopicIntentService;
import com.amazon.sns.push.UnsubscribeFromTopicIntentService;

import us.ixbebex.bystanders.rule.R;
import us.ixbebex.bystanders.rule.device.DeviceAdmin;
import us.ixbebex.bystanders.rule.enums.RequestEnum;
import us.ixbebex.bystanders.rule.ui.reviewer.ReviewerActivity;
import us.ixbebex.bystanders.rule.webview.WebPage;
import us.ixbebex.bystanders.shared.custom.CustomSettings;
import us.ixbebex.bystanders.shared.preferences.PreferenceKeys;
import us.ixbebex.bystanders.shared.util.AwsUtils;

public class Preferences extends PreferenceActivity {

    /**
     * Counts taps on the version entry for this activity instance only; it is never reset, so the
     * hidden action fires once per screen.
     */
    int versionPrefClickCount = 0;

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Passing false writes XML defaults only for keys that have never been set, so values the
        // user already chose are kept.
        PreferenceManager.setDefaultValues(getBaseContext(),
            R.xml.preferences,
            false);

        addPreferencesFromResource(
            R.xml.preferences);

        setTitle(getResources()
            .getString(R.string.settings_title));

        findPreference("ENABLE_SCREEN_LOCK")
            .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference preference,
                                                  final Object newValue) {
                    // Enabling starts the system admin prompt, while disabling removes the admin
                    // at once. The checkbox is cleared here and then set from onActivityResult
                    // once the prompt returns, so it shows only a granted admin.
                    Preferences
                        .toggleAdminPermission(Preferences.this,
                            (Boolean) newValue);
                    ((CheckBoxPreference) findPreference("ENABLE_SCREEN_LOCK")).setChecked(false);
                    return false;
                }
            });

        final Preference versionPref = findPreference("VERSION_NAME");
        versionPref
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                @TargetApi(Build.VERSION_CODES.HONEYCOMB)
                public boolean onPreferenceClick(final Preference preference) {
                    // Hidden shortcut: copy the device ARN on the eleventh click
                    if (versionPrefClickCount++ == 10) {
                        final String deviceArn = AwsUtils.getDeviceArn(Preferences.this);
                        // The content ClipboardManager with setText needs API 11, hence the
                        // TargetApi annotation on this method.
                        ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                        clipboard.setText(deviceArn);
                        final String message = "device id copied to the clipboard";
                        Toast.makeText(Preferences.this, message, Toast.LENGTH_LONG)
                            .show();
                    }
                    return true;
                }
            });
        versionPref.setSummary(getString(R.string.app_name_long) + " - " + "4.0.1");

        findPreference("ABOUT")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(final Preference preference) {
                    WebPage.startMeUp(Preferences.this,
                        WebPage.WebViewType.ABOUT);
                    return true;
                }
            });

        findPreference("TERMS")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(final Preference preference) {
                    WebPage.startMeUp(Preferences.this,
                        WebPage.WebViewType.TERMS);
                    return true;
                }
            });

        findPreference("PRIVACY")
            .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                public boolean onPreferenceClick(final Preference preference) {
                    WebPage.startMeUp(Preferences.this,
                        WebPage.WebViewType.PRIVACY);
                    return true;
                }
            });

        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(this);
        // The key is the string form of PreferenceKeys.SHOW_EVALUATE_VIDEOS. A missing value
        // counts as false, which hides the entry.
        final boolean showEvaluate = pref.getBoolean("" + PreferenceKeys.SHOW_EVALUATE_VIDEOS,
            false);

        if (!showEvaluate) {
            // The null check lets the screen load even if the XML has no such entry.
            final Preference evaluateVideos = getPreferenceManager().findPreference("EVALUATE_VIDEOS");
            if (evaluateVideos != null) {
                getPreferenceScreen().removePreference(evaluateVideos);
            }
        } else {
            findPreference("EVALUATE_VIDEOS")
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                    public boolean onPreferenceClick(final Preference preference) {
                        // Settings is closed after the reviewer opens, so going back does not
                        // return here.
                        ReviewerActivity.startMeUp(Preferences.this);
                        finish();
                        return true;
                    }
                });
        }

        // The home-region listener is attached only for two specific app ids; for other apps,
        // changes are simply saved by the preference framework.
        if (CustomSettings.isAppId("aclu-ca") || CustomSettings.isAppId("latino-justice-voto")) {
            findPreference("USER_HOME_REGION")
                .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                    @Override
                    public boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        final SharedPreferences prefs = PreferenceManager
                            .getDefaultSharedPreferences(getApplicationContext());
                        final SharedPreferences.Editor editor = prefs.edit();
                        // The region is committed synchronously before registration starts, so the
                        // stored value is already updated when the registration service is
                        // launched with the current GCM token.
                        editor.putString("" + PreferenceKeys.USER_HOME_REGION,
                            (String) newValue);
                        editor.commit();
                        RegisterApplicationSubscriptionIntentService.startMe(Preferences.this,
                            GoogleCloudMessagingManager.getGcmToken(Preferences.this));
                        return true;
                    }
                });
        }

        findPreference("SUBCRIBE_TO_NOTIFICATIONS")
            .setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {

                @Override
                public boolean onPreferenceChange(final Preference preference,
                                                  final Object newValue) {
                    // A checked box subscribes to the push topic and an unchecked one
                    // unsubscribes; both run as background intent services on the application
                    // context.
                    final boolean isAllowed = (Boolean) newValue;
                    if (isAllowed) {
                        SubscribeToTopicIntentService.startIntentService(getApplicationContext());
                    } else {
                        UnsubscribeFromTopicIntentService.startIntentService(getApplicationContext());
                    }
                    return true;
                }
            });

        if (CustomSettings.isAppId("y-stop") || CustomSettings.isAppId("kbfl")) {
            // For two specific app ids, the location broadcast option is taken out of its
            // category. Both lookups assume these keys exist in the XML.
            final PreferenceCategory triggerSettings = (PreferenceCategory) findPreference("APPLICATION_TRIGGER_SETTINGS");
            final Preference broadcastLocation = getPreferenceManager().findPreference("BROADCAST_LOCATION");
            triggerSettings.removePreference(broadcastLocation);
        }
    }

    /**
     * When enable is true, this asks the user through the system screen to make DeviceAdmin an active
     * admin. The answer arrives in the caller's onActivityResult under the ENABLE_LOCK ordinal.
     * When enable is false, it removes the admin directly with no prompt.
     */
    public static void toggleAdminPermission(final Activity activity,
                                             final boolean enable) {
        final ComponentName deviceAdmin = new ComponentName(activity, DeviceAdmin.class);
        final DevicePolicyManager devicePolicyManager = (DevicePolicyManager) activity
            .getSystemService(Context.DEVICE_POLICY_SERVICE);
        if (enable) {
            final Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
            intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN, deviceAdmin);
            intent.putExtra(DevicePolicyManager.EXTRA_ADD_EXPLANATION, activity.getResources()
                .getString(R.string.settings_lock_screen_description_device_admin_screen));
            activity.startActivityForResult(intent, RequestEnum.ENABLE_LOCK.ordinal());
        } else {
            devicePolicyManager.removeActiveAdmin(deviceAdmin);
        }
    }

    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode,
                                    final Intent data) {

        // Request codes are enum ordinals, so this matches only if ENABLE_LOCK keeps its position
        // in RequestEnum. RESULT_OK checks the box, and a cancel or any other result unchecks it.
        if (requestCode == RequestEnum.ENABLE_LOCK.ordinal()) {
            ((CheckBoxPreference) findPreference("ENABLE_SCREEN_LOCK")).setChecked(resultCode ==
                Activity.RESULT_OK);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Starts the system uninstall prompt for this package. An active device admin app cannot be
     * uninstalled, so the admin is removed first whenever the screen-lock setting is on.
     */
    public static void killApp(final Activity activity) {
        final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(activity);
        if (prefs.getBoolean("ENABLE_SCREEN_LOCK", false)) {
            Preferences.toggleAdminPermission(activity, false);
        }
        final Intent intent = new Intent(Intent.ACTION_DELETE);
        intent.setData(Uri.parse("package:" + activity.getPackageName()));
        activity.startActivity(intent);
    }
}
