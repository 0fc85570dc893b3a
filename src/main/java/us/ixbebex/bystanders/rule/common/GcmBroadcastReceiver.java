package us.ixbebex.bystanders.rule.common;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.amazon.sns.push.RegisterApplicationSubscriptionIntentService;

import us.ixbebex.bystanders.shared.model.PushNotificationIntentService;

/**
 * Receives the push broadcasts: a registration stores its token and registers it for push, any
 * other push (the receive action) is handed to PushNotificationIntentService.
 */
public class GcmBroadcastReceiver extends BroadcastReceiver {

    private static final String ACTION_REGISTRATION = "com.google.android.c2dm.intent.REGISTRATION";
    private static final String EXTRA_REGISTRATION_ID = "registration_id";

    @Override
    public void onReceive(final Context context, final Intent intent) {
        if (ACTION_REGISTRATION.equals(intent.getAction())) {
            final String token = intent.getStringExtra(EXTRA_REGISTRATION_ID);
            GoogleCloudMessagingManager.storeGcmToken(context, token);
            RegisterApplicationSubscriptionIntentService.startMe(context, token);
        } else {
            context.startService(PushNotificationIntentService.getIntent(context, intent));
        }
    }
}
