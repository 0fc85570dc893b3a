/*
 * Reports the app's first install to the backend only once. start() reads a flag from shared
 * preferences and launches the service only while that flag is unset. onHandleIntent runs on the
 * IntentService worker thread and makes a blocking Retrofit call. It sets the flag only when the
 * response status is 1. If the call throws or returns another status, the flag stays unset, so the
 * report is tried again on the next start().
 */
package us.ixbebex.bystanders.rule.services;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import retrofit.RestAdapter;
import retrofit.client.Response;

import us.ixbebex.bystanders.rule.api.BystanderApiV2;
import us.ixbebex.bystanders.rule.api.helper.RetrofitHelper;
import us.ixbebex.bystanders.shared.util.AppUtils;
import us.ixbebex.bystanders.shared.util.FlipResponseMessage;
import us.ixbebex.bystanders.shared.util.RestUtils;

public class PostFirstTimeInstallService
    extends IntentService {

    private static final String TAG = "PostFirstTimeInstallService";
    private static final String KEY_APP_INSTALL_REGISTERED =
        "KEY_APP_INSTALL_REGISTERED";

    /**
     * The name argument is ignored; the worker thread is always given the fixed service name.
     */
    public PostFirstTimeInstallService(final String name) {
        super("PostFirstTimeInstallService");
    }

    public PostFirstTimeInstallService() {
        super("PostFirstTimeInstallService");
    }

    /**
     * Written only by start(), as a copy of the stored flag; the stored preference, not this
     * field, decides whether the service runs.
     */
    private static boolean firstTimeInstallRegistered = false;

    @Override
    protected void
    onHandleIntent(final Intent intent) {
        final RestAdapter restApi = new RetrofitHelper()
            .getRestAdapter();
        BystanderApiV2 service = restApi.create(BystanderApiV2.class);

        Log.d("m00", "start handle intent!");


        Response res = null;
        try {
            res = service.firstTimeInstall(AppUtils.getApiKeyHash(),
                AppUtils.getAppId(this), "android", "4.0.1"
            );
        } catch (Exception ex) {
            ex.printStackTrace();
            // Returning without setting the flag leaves the install unregistered, so a later
            // start() will retry.
            return;

        }

        FlipResponseMessage flipResponseMessage = RestUtils.getResponseStatus(res);

        if (flipResponseMessage.getStatus() == 1) {
            SharedPreferences pref = PreferenceManager
                .getDefaultSharedPreferences(getBaseContext());
            // commit writes synchronously on this worker thread, so the flag is stored before the
            // service stops.
            pref
                .edit()
                .putBoolean(KEY_APP_INSTALL_REGISTERED, true)
                .commit();
        }
    }

    public static void start(final Context context) {
        final SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(context);
        firstTimeInstallRegistered = pref.getBoolean(KEY_APP_INSTALL_REGISTERED, false);
        if (!firstTimeInstallRegistered) {
            Intent intent = new Intent(context, PostFirstTimeInstallService.class);
            context.startService(intent);
        }
    }
}
