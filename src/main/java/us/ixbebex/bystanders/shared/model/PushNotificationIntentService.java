/*
 * Turns an incoming push payload into a system notification with a custom layout and a tap action.
 * getIntent copies every extra of the received message, as strings, into an intent aimed at this
 * service. onHandleIntent then runs on the service's worker thread and passes that intent to
 * setupNotification, which reads the message, title, image URL, type and JSON extras, picks a tap
 * target through getPendingIntent and posts the notification. The notification manager and the id
 * counter are static, so every instance shares them for the life of the process. The image is
 * fetched afterwards on the main thread and swapped into the already-posted notification under the
 * same id.
 */
package us.ixbebex.bystanders.shared.model;

import android.app.AlarmManager;
import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.NotificationTarget;

import org.aclu.mobile.justice.nc.R;
import org.json.JSONException;
import org.json.JSONObject;

import timber.log.Timber;

import us.ixbebex.bystanders.shared.aws.enums.PushNotificationType;
import us.ixbebex.bystanders.shared.ui.NewsItemsActivity;

/**
 * Intent Service extension for handling push notifications
 */
public class PushNotificationIntentService extends IntentService {

    private Notification notification;
    private static NotificationManager mNotificationManager;
    private static AlarmManager alarmManager;
    /**
     * Bound to the looper of the thread that constructs the service; on a message it cancels the
     * notification whose id comes from the collapse_key extra of the Intent carried in
     * message.obj.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message message) {
            // The id is the collapse_key text from index 8 onward, parsed as an int, so a key like
            // "abcdefgh42" cancels id 42; a shorter key or a non-numeric tail throws.
            mNotificationManager.cancel(Integer.parseInt(((Intent)message.obj)
                    .getStringExtra("collapse_key").substring(8)));
        }
    };
    /**
     * Next notification id, starting at 1000 and incremented on each post; being static, it goes
     * back to 1000 only when the class is loaded again.
     */
    private static int NOTIFICATION_ID = 1000;

    public PushNotificationIntentService(){
        super("PushNotificationIntentService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Build Notification and notify the user

        notification = new Notification(intent);
        setupNotification(getApplicationContext(), intent);
    }

    private void setupNotification(Context context, Intent intent){
        // Extras are keyed by the string form of the enum constants, the same keys getIntent
        // copied from the payload.
        String message = intent.getStringExtra(PushNotificationType.MESSAGE + "");
        String title = intent.getStringExtra(PushNotificationType.TITLE + "");
        final String imageUrl = intent.getStringExtra(PushNotificationType.IMAGE + "");
        // The type string is mapped to a second PushNotificationType enum, which is the one
        // getPendingIntent compares against.
        us.ixbebex.bystanders.shared.enums.PushNotificationType notificationType =
                us.ixbebex.bystanders.shared.enums.PushNotificationType.getValueOfByTypeKey(intent.getStringExtra(PushNotificationType.TYPE + ""));
        JSONObject extras = new JSONObject();
        final RemoteViews rv = new RemoteViews(getApplicationContext().getPackageName(), R.layout.notification_news_item);

        rv.setImageViewResource(R.id.notification_icon, R.mipmap.ic_launcher);
        rv.setTextViewText(R.id.notification_title, title);
        rv.setTextViewText(R.id.notification_message, message);

        // If the extra is missing or not valid JSON, extras stays the empty object created above,
        // so a WEB notification then finds no URL.
        String extra = intent.getStringExtra(PushNotificationType.EXTRA + "");
        try {
            if (extra != null) {
                extras = new JSONObject(extra);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        PendingIntent contentIntent = getPendingIntent(notificationType, extras, true);

        android.app.Notification notification = new android.support.v7.app.NotificationCompat.Builder(context)
                .setCategory(NotificationCompat.CATEGORY_MESSAGE)
                .setContentTitle(title)
                .setContentText(message)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setPriority(android.app.Notification.PRIORITY_DEFAULT)
                .setContent(rv)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(message))
                .setContentIntent(contentIntent)
                .build();

        // Vibration is added to the defaults, the notification is removed when tapped, and it
        // alerts only when first shown, so the later re-post by the image target under the same id
        // does not sound again.
        notification.defaults |= android.app.Notification.DEFAULT_VIBRATE;
        notification.flags |= android.app.Notification.FLAG_AUTO_CANCEL;
        notification.flags |= android.app.Notification.FLAG_ONLY_ALERT_ONCE;

        // Fetched on first use and kept in the static field, so later intents reuse it.
        if(mNotificationManager == null) {
            mNotificationManager = (NotificationManager)
                    context.getSystemService(Context.NOTIFICATION_SERVICE);
        }

        // Post-increment posts under the current id and then advances the counter, so the target
        // below needs NOTIFICATION_ID - 1 to address the same notification; with the counter at
        // 1000, the post uses 1000, the counter becomes 1001 and the target gets 1000.
        mNotificationManager.notify(NOTIFICATION_ID++, notification);
        final NotificationTarget notificationTarget = new NotificationTarget(
                getApplicationContext(),
                rv,
                R.id.notification_image,
                notification,
                NOTIFICATION_ID - 1);
        // Glide loads must start on the main thread, while this method runs on the worker thread.
        // When the bitmap arrives, the target puts it into notification_image and re-notifies
        // under that id, and the launcher icon is shown until then.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Glide.with(PushNotificationIntentService.this.getApplicationContext())
                        .load(imageUrl)
                        .asBitmap()
                        .placeholder(R.mipmap.ic_launcher)
                        .into(notificationTarget);
            }
        });
    }

    /**
     * WEB notifications open the "url" value from the JSON extras in whatever app handles
     * ACTION_VIEW; every other type, including an unmatched one, opens the news list.
     */
    private PendingIntent getPendingIntent(us.ixbebex.bystanders.shared.enums.PushNotificationType notificationType,
                                           JSONObject extras, boolean hasNews){
        Intent activityIntent;
        if(notificationType == us.ixbebex.bystanders.shared.enums.PushNotificationType.WEB) {
            activityIntent = new Intent(Intent.ACTION_VIEW);
            try {
                // A missing "url" key is logged and leaves the intent with no data.
                activityIntent.setData(Uri.parse(extras.getString("url")));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            activityIntent = new Intent(this, NewsItemsActivity.class);
        }

        // With request code 0 and FLAG_UPDATE_CURRENT, matching intents (same action, data and
        // component) share one PendingIntent whose extras are replaced, so all news-list
        // notifications reuse the same one.
        return PendingIntent.getActivity(this,
                0, activityIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Joins title and message with a colon; for example "Alert" and "Hi" give "Alert: Hi", and a
     * null part is appended as the text "null".
     */
    private static String getTickerText(String title, String message){
        StringBuffer buffer = new StringBuffer();
        buffer.append(title)
                .append(": ")
                .append(message);
        return buffer.toString();
    }

    /**
     * The incoming intent must carry extras, because the bundle is iterated without a null check.
     */
    public static Intent getIntent(Context context, Intent intentFromGcm){
        Bundle payload = intentFromGcm.getExtras();
        Intent intent = new Intent(context, PushNotificationIntentService.class);

        for(String key : payload.keySet()){
            // Each value is turned into a string by concatenation, so a null value arrives as
            // "null" and a number as its decimal text; setupNotification reads them all back with
            // getStringExtra.
            intent.putExtra(key, payload.get(key) + "");
            Timber.d("payload %s: %s", key, payload.get(key));
        }

        return intent;
    }
}
