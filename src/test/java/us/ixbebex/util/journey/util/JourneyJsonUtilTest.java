/*
 * Tests that JourneyJsonUtil loads the journeys JSON from the bundled asset, reads a cached copy
 * from the cache directory, and reports a missing asset both to the callback and as a snackbar.
 * load() clears the util, asks for the JSON, then polls while idling the main looper until a
 * callback has recorded its result. The util is one shared instance, so tearDown restores the
 * asset path and clears it so the next test starts fresh.
 */
package us.ixbebex.util.journey.util;

import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.IoUtil;
import us.ixbebex.util._JsonUtil;
import us.ixbebex.util.journey.JourneyActivityTest;
import us.ixbebex.util.journey.model.journey.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class JourneyJsonUtilTest {
    /**
     * JUnit makes a new test instance per test, so each test gets its own set-up activity and
     * result list.
     */
    private final AppCompatActivity mActivity = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
    private final JourneyJsonUtil mJsonUtil = JourneyJsonUtil.getInstance();
    private final List<Object> mResults = new ArrayList<>();

    @After
    public void tearDown() {
        // Undoes the path change made by the missing-asset test; without it later tests would keep
        // failing to load.
        mJsonUtil.setLocalJsonPath("journey.json");
        mJsonUtil.clear();
    }

    /** Loads with a fresh start; records the result, or false when it came off the main thread. */
    private void load() throws InterruptedException {
        mJsonUtil.clear();
        mJsonUtil.getJson(mActivity, new _JsonUtil.JsonCallback<Base>() {
            @Override
            public void onException(Exception e) {
                mResults.add(Looper.myLooper() == Looper.getMainLooper() ? e : false);
            }

            @Override
            public void onSuccess(Base base) {
                mResults.add(Looper.myLooper() == Looper.getMainLooper() ? base : false);
            }
        });
        // The callback must not have run inside getJson: the result only arrives later.
        assertTrue(mResults.isEmpty());
        // Polls up to 500 times at 10 ms, about 5 seconds: the sleep gives the loading thread time
        // and idle() runs the callback it posted to the main looper.
        for (int i = 0; i < 500 && mResults.isEmpty(); i++) {
            Thread.sleep(10);
            JourneyActivityTest.idle();
        }
    }

    @Test
    public void loadsTheJourneysFromTheAssetAndAnswersOnTheMainThread() throws Exception {
        load();
        Base base = (Base) mResults.get(0);
        assertEquals("Report an incident", base.getJourneysMap().get(0).getCaption());
        // Journey 0 of the asset has 5 containers; journey 1 is the safety check that the other
        // tests open.
        assertEquals(5, base.getJourneysMap().get(0).getContainers().size());
        assertEquals("Safety check", base.getJourneysMap().get(1).getCaption());
    }

    @Test
    public void theCachedCopyIsReadWhenTheWebGivesNothing() throws Exception {
        // The util looks for its cached copy in this file; when the web gives nothing, the cached
        // journeys replace the asset's, so journey 0 reads "Cached".
        File cache = new File(mActivity.getCacheDir(), "cache_journey.json.json");
        IoUtil.writeFile(cache.getPath(), "{'surveys':[{'id':0,'caption':'Cached'}]}");
        load();
        assertEquals("Cached", ((Base) mResults.get(0)).getJourneysMap().get(0).getCaption());
        // Removed so later tests load from the asset again.
        cache.delete();
    }

    @Test
    public void aMissingAssetReachesOnExceptionAndShowsASnackbar() throws Exception {
        mJsonUtil.setLocalJsonPath("missing.json");
        View parent = mActivity.findViewById(android.R.id.content);
        // Registered before load so the failure is also shown as a snackbar under the content
        // view; idle() below lets the snackbar be added before its text, which names the missing
        // file, is read.
        mJsonUtil.getJsonUi(parent, null, true, null);
        load();
        assertTrue(mResults.get(0) instanceof Exception);
        JourneyActivityTest.idle();
        TextView snackbar = (TextView) parent.findViewById(android.support.design.R.id.snackbar_text);
        assertTrue(snackbar.getText().toString().contains("missing.json"));
    }
}
