/*
 * Stand-in for the Amazon SNS push registration service, which can't be had here. It makes this
 * device's platform endpoint ARN from the push token (one endpoint per token and app id, as SNS
 * gives) and stores it under PreferenceKeys.APPLICATION_ARN, where AwsUtils reads it.
 */
package com.amazon.sns.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import java.util.UUID;

import us.ixbebex.bystanders.shared.preferences.PreferenceKeys;
import us.ixbebex.bystanders.shared.util.AppUtils;

public class RegisterApplicationSubscriptionIntentService extends IntentService {
    private static final String EXTRA_TOKEN = "TOKEN";

    public RegisterApplicationSubscriptionIntentService() {
        super("RegisterApplicationSubscriptionIntentService");
    }

    public static void startMe(Context context, String token) {
        context.startService(new Intent(context, RegisterApplicationSubscriptionIntentService.class).putExtra(EXTRA_TOKEN, token));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String token = intent.getStringExtra(EXTRA_TOKEN);
        if (token == null) {
            return;
        }
        String appId = AppUtils.getAppId(this);
        String endpointId = UUID.nameUUIDFromBytes((appId + "/" + token).getBytes()).toString();
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .putString("" + PreferenceKeys.APPLICATION_ARN, SnsArn.of("endpoint/GCM/" + appId + "/" + endpointId))
                .commit();
    }
}
