/*
 * Stand-in for the Amazon SNS topic unsubscription service, which can't be had here. It ends the
 * stored subscription by removing PreferenceKeys.SUBSCRIPTION_ARN.
 */
package com.amazon.sns.push;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import us.ixbebex.bystanders.shared.preferences.PreferenceKeys;

public class UnsubscribeFromTopicIntentService extends IntentService {
    public UnsubscribeFromTopicIntentService() {
        super("UnsubscribeFromTopicIntentService");
    }

    public static void startIntentService(Context context) {
        context.startService(new Intent(context, UnsubscribeFromTopicIntentService.class));
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        PreferenceManager.getDefaultSharedPreferences(this).edit()
                .remove("" + PreferenceKeys.SUBSCRIPTION_ARN)
                .commit();
    }
}
