/*
 * Drives push messages through the app's broadcast path: a RECEIVE broadcast starts the
 * notification service, the test runs that service by hand, and the tap intent of the newest
 * posted notification is checked. News pushes open the news list, web pushes open the url from
 * their JSON extra, and a malformed or missing extra still posts a notification. A REGISTRATION
 * broadcast stores the token and starts the subscription registration service. getIntent is
 * checked to copy every extra as a string.
 */
package us.ixbebex.bystanders.shared.model;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.amazon.sns.push.RegisterApplicationSubscriptionIntentService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import us.ixbebex.bystanders.rule.common.GoogleCloudMessagingManager;
import us.ixbebex.bystanders.shared.ui.NewsItemsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PushNotificationTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pushesOpenTheNewsOrTheirUrlAndRegistrationStoresAndRegistersTheToken() {
        Intent news = push("news", "{}");
        assertEquals(NewsItemsActivity.class.getName(), news.getComponent().getClassName());
        Intent web = push("web", "{\"url\":\"https://example.org/alert\"}");
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        assertEquals("https://example.org/alert", web.getDataString());
        // A web push whose extra is not JSON still posts, and its tap intent carries no data.
        assertNull(push("web", "not json").getData());
        // A news push without any EXTRA still opens the news list.
        assertEquals(NewsItemsActivity.class.getName(), push("news", null).getComponent().getClassName());

        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION").putExtra("registration_id", "token-1"));
        // Broadcasts are delivered on the main looper, so idling runs the receiver before the
        // token is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("token-1", GoogleCloudMessagingManager.getGcmToken(app));
        // Registration also starts the subscription registration service.
        assertEquals(RegisterApplicationSubscriptionIntentService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void getIntentTurnsEveryExtraIntoAString() {
        Intent intent = PushNotificationIntentService.getIntent(app,
                new Intent().putExtra("TITLE", "Alert").putExtra("count", 42).putExtra("none", (String) null));
        assertEquals("Alert", intent.getStringExtra("TITLE"));
        assertEquals("42", intent.getStringExtra("count"));
        // The int 42 becomes "42" and a null string becomes the text "null".
        assertEquals("null", intent.getStringExtra("none"));
    }

    /** Broadcasts a push (with no extra when it is null), runs the service it starts and returns the posted notification's tap intent. */
    private Intent push(String type, String extra) {
        Intent receive = new Intent("com.google.android.c2dm.intent.RECEIVE").putExtra("TITLE", "Alert")
                .putExtra("MESSAGE", "Hello").putExtra("TYPE", type);
        if (extra != null) {
            receive.putExtra("EXTRA", extra);
        }
        app.sendBroadcast(receive);
        // Runs the receiver, which only queues the service; it is then built and its
        // onHandleIntent called on the test thread.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(app).getNextStartedService();
        Robolectric.buildService(PushNotificationIntentService.class, started).create().get().onHandleIntent(started);
        List<android.app.Notification> posted = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Earlier pushes in the same test stay posted, so the newest is the last in the list.
        android.app.Notification notification = posted.get(posted.size() - 1);
        assertEquals("Hello", notification.extras.getString(android.app.Notification.EXTRA_TEXT));
        // The saved intent of the notification's PendingIntent is what a tap would start.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }
}
