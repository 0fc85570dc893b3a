/*
 * Covers the news list and item screens against a local HTTP server loaded with the news JSON
 * file, whose URL the activities read from a system property. The backend answer arrives off the
 * main thread, so tests poll the main looper before checking list icons, item clicks, sharing,
 * back navigation and the item detail. One test serves a generated PNG to check image scaling;
 * another sets an empty app id between resumes to check that a failed reload keeps the adapter
 * already shown.
 */
package us.ixbebex.bystanders.shared.ui;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.aclu.mobile.justice.nc.R;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;

import javax.imageio.ImageIO;

import us.ixbebex.bystanders.backend.BackendStandIn;
import us.ixbebex.bystanders.rule.Bystander;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NewsItemsActivityTest {
    private HttpServer mServer;

    @Before
    public void startBackend() throws Exception {
        // Each test gets its own server on a free port; its output goes to standard out.
        mServer = BackendStandIn.start(0, new File("stubs/news.json"), System.out);
        System.setProperty("bystander.api_url", "http://127.0.0.1:" + mServer.getAddress().getPort());
    }

    @After
    public void stopBackend() {
        mServer.stop(0);
        // Both properties are global to the JVM, and the app id is only set by one test, so both
        // are cleared after every test.
        System.clearProperty("bystander.api_url");
        System.clearProperty("bystander.app_id");
    }

    /** Waits for the backend's answer to reach the list. */
    private static void awaitAnswer() throws InterruptedException {
        // A fixed 100 rounds of 20 ms, about two seconds, with no early exit; an answer slower
        // than that leaves the screen unfilled and the asserts fail.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    private static String started(android.app.Activity activity) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // Explicit intents give their class name; implicit ones give the action and data, such as
        // a VIEW intent and its URL, joined by a space.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getAction() + " " + intent.getData();
    }

    @Test
    public void listsTheBackendNewsAndOpensEachKind() throws Exception {
        NewsItemsActivity news = Robolectric.buildActivity(NewsItemsActivity.class).setup().get();
        awaitAnswer();
        assertEquals("Alerts", ((TextView) news.findViewById(R.id.caption)).getText().toString());
        ListView list = (ListView) news.findViewById(R.id.news);
        // The list items in order are a message, a web link, a video and an audio item, so the
        // adapter must hold exactly four rows.
        int[] icons = {R.drawable.notification_list_icon_message, R.drawable.notification_list_icon_www,
                R.drawable.notification_list_icon_video, R.drawable.notification_list_icon_audio};
        assertEquals(icons.length, list.getAdapter().getCount());
        for (int i = 0; i < icons.length; i++) {
            // A null convertView makes the adapter inflate a fresh row for each position.
            ImageView icon = (ImageView) list.getAdapter().getView(i, null, list).findViewById(R.id.notification_icon);
            assertEquals(icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }

        // Position 0 is the message item, which opens NewsItemActivity; its intent is kept for the
        // detail checks below.
        list.performItemClick(null, 0, 0);
        Intent item = shadowOf(news).getNextStartedActivity();
        assertEquals(NewsItemActivity.class.getName(), item.getComponent().getClassName());
        // Position 1 is the web item, which opens its link with ACTION_VIEW.
        list.performItemClick(null, 1, 1);
        assertEquals(Intent.ACTION_VIEW + " https://example.org/events/community-meeting", started(news));
        View recycled = list.getAdapter().getView(0, null, list);
        // The row built for item 0 is passed back as convertView for item 2, so its share view
        // must be rebound to the video item's link rather than keep the first item's.
        View share = list.getAdapter().getView(2, recycled, list).findViewById(R.id.notification_share);
        news.shareClicked(share);
        Intent chooser = shadowOf(news).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a send intent whose EXTRA_TEXT is the video item's link.
        assertEquals("https://example.org/videos/upload-guide", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));
        // Back on the list starts the Bystander activity.
        news.onBackPressed();
        assertEquals(Bystander.class.getName(), started(news));

        // The detail screen shows the title and content extras of the intent the list built.
        NewsItemActivity detail = Robolectric.buildActivity(NewsItemActivity.class, item).setup().get();
        assertEquals("Know your rights when filming", ((TextView) detail.findViewById(R.id.news_item_title)).getText().toString());
        assertEquals(item.getStringExtra("content"), ((TextView) detail.findViewById(R.id.news_item_content)).getText().toString());
        detail.onBackPressed();
        assertEquals(NewsItemsActivity.class.getName(), started(detail));
        // Started without an item, the detail screen shows an empty title.
        NewsItemActivity.start(detail);
        NewsItemActivity plain = Robolectric.buildActivity(NewsItemActivity.class, shadowOf(detail).getNextStartedActivity()).setup().get();
        assertEquals("", ((TextView) plain.findViewById(R.id.news_item_title)).getText().toString());
    }

    @Test
    public void theItemsImageIsDecodedAtTheWidthOfItsView() throws Exception {
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        // A blank 120 by 80 image, served below with its exact byte length.
        ImageIO.write(new BufferedImage(120, 80, BufferedImage.TYPE_INT_RGB), "png", png);
        mServer.createContext("/image.png", exchange -> {
            exchange.sendResponseHeaders(200, png.size());
            exchange.getResponseBody().write(png.toByteArray());
            exchange.close();
        });
        // The detail is opened with only an image URL pointing at that context.
        Intent item = new Intent().putExtra("image_url", "http://127.0.0.1:" + mServer.getAddress().getPort() + "/image.png");
        NewsItemActivity detail = Robolectric.buildActivity(NewsItemActivity.class, item).setup().get();
        // The image is downloaded off the main thread, so the test waits before reading the
        // drawable.
        awaitAnswer();
        // 320 dp wide, less the 16 dp padding on each side
        assertEquals(288, ((ImageView) detail.findViewById(R.id.news_item_image)).getDrawable().getIntrinsicWidth());
    }

    @Test
    public void aFailedAnswerLeavesTheListAsItWas() throws Exception {
        ActivityController<NewsItemsActivity> controller = Robolectric.buildActivity(NewsItemsActivity.class).setup();
        awaitAnswer();
        ListAdapter shown = ((ListView) controller.get().findViewById(R.id.news)).getAdapter();
        // An empty app id makes the next request fail.
        System.setProperty("bystander.app_id", "");
        // Pausing and resuming makes the list ask the backend again.
        controller.pause().resume();
        awaitAnswer();
        // The same adapter object is still set, so the failure replaced nothing.
        assertSame(shown, ((ListView) controller.get().findViewById(R.id.news)).getAdapter());
    }
}
