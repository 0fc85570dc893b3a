/*
 * Stand-in for the Amazon SNS topic subscription service, which can't be had here. It subscribes
 * the registered device endpoint to the topic of the user's home region and stores the
 * subscription ARN under PreferenceKeys.SUBSCRIPTION_ARN.
 */
package com.amazon.sns.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.UUID;

import us.ixbebex.bystanders.shared.preferences.PreferenceKeys;
import us.ixbebex.bystanders.shared.util.AwsUtils;

public class SubscribeToTopicIntentService extends IntentService {
    public SubscribeToTopicIntentService() {
        super("SubscribeToTopicIntentService");
    }

    public static void startIntentService(Context context) {
        context.startService(new Intent(context, SubscribeToTopicIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(this);
        String endpointArn = AwsUtils.getDeviceArn(this);
        String region = preferences.getString("" + PreferenceKeys.USER_HOME_REGION, null);
        if (endpointArn == null || region == null) {
            return;
        }
        String subscriptionId = UUID.nameUUIDFromBytes((region + "/" + endpointArn).getBytes()).toString();
        preferences.edit()
                .putString("" + PreferenceKeys.SUBSCRIPTION_ARN, SnsArn.of(region + ":" + subscriptionId))
                .commit();
    }
}
