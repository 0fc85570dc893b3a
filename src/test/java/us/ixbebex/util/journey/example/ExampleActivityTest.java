/*
 * Robolectric tests that drive ExampleActivity through its journey features: the drawer that holds
 * a journey parent fragment, a choice that opens a second journey in JourneyActivity and takes its
 * result back, a parent fragment built from arguments, and stacked fragments that restore the
 * title when popped. Each test first calls start(), which runs the activity through setup and
 * waits until its journey fragment has loaded, and destroy() tears the activity down after every
 * test. Waiting, idling, choosing and page checks are delegated to JourneyActivityTest.
 */
package us.ixbebex.util.journey.example;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.widget.TextView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

import us.ixbebex.util.journey.JourneyActivityTest;
import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.activity.JourneyActivity;
import us.ixbebex.util.journey.fragment.JourneyParentFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ExampleActivityTest {
    private ActivityController<ExampleActivity> mController;

    /**
     * setup() runs create, start, resume and visible; the fragment is passed as a method
     * reference, so waitForJourney can read it again while it waits instead of getting a value
     * fixed now.
     */
    private ExampleActivity start() throws InterruptedException {
        mController = Robolectric.buildActivity(ExampleActivity.class).setup();
        JourneyActivityTest.waitForJourney(mController.get()::getJourneyFragment);
        return mController.get();
    }

    /** JourneyParentFragment.getInstance() is one fragment for the whole process: the next example may show it once this one is gone. */
    @After
    public void destroy() {
        mController.destroy();
    }

    @Test
    public void drawerShowsJourneyZeroInAParentFragmentNavigatesAndClosesOnBack() throws Exception {
        ExampleActivity activity = start();
        NavigationView navigation = activity.getNavigationView();
        // The drawer header is view 0 of the navigation view and is expected to be a TextView.
        assertEquals("Journeys", ((TextView) navigation.getHeaderView(0)).getText().toString());
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_content_view) instanceof JourneyParentFragment);
        assertEquals("start", activity.getJourneyFragment().getCurrentNode().getContainerId());
        assertEquals("Report an incident", activity.getSupportActionBar().getTitle());
        JourneyActivityTest.assertPageShows(activity);

        // Replaces the drawer content with a plain fragment; idle() lets the fragment transaction
        // run before the content and title are checked.
        activity.navigateTo(new Fragment(), "Other");
        JourneyActivityTest.idle();
        assertFalse(activity.getSupportFragmentManager().findFragmentById(R.id.drawer_content_view) instanceof JourneyParentFragment);
        assertEquals("Other", activity.getSupportActionBar().getTitle());

        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        // Opens without animation so isDrawerOpen is already true on the next line.
        drawer.openDrawer(Gravity.START, false);
        assertTrue(drawer.isDrawerOpen(Gravity.START));
        // With the drawer open, back closes the drawer and leaves the activity running, as the
        // final assertion checks.
        activity.onBackPressed();
        // Advances the main looper by one second so the posted work of the closing slide runs.
        shadowOf(activity.getMainLooper()).idleFor(Duration.ofSeconds(1));
        drawer.computeScroll(); // the frame Robolectric does not draw: it ends the closing slide
        JourneyActivityTest.idle();
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void theSafetyCheckChoiceOpensJourneyOneInJourneyActivityAndItsSubmitMovesTheReportOn() throws Exception {
        ExampleActivity activity = start();
        // Option 0 of the "safety_check" choice starts JourneyActivity for a result; the shadow
        // records the intent instead of launching it, so the test starts that activity itself with
        // JourneyActivityTest.start.
        JourneyActivityTest.choose(activity.getJourneyFragment(), "safety_check", 0);
        Intent started = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(JourneyActivity.class.getName(), started.getComponent().getClassName());
        JourneyActivity safetyCheck = JourneyActivityTest.start(started);
        assertEquals("Safety check", safetyCheck.getSupportActionBar().getTitle());
        JourneyActivityTest.choose(safetyCheck.getJourneyFragment(), "is_safe", 0);
        JourneyActivityTest.choose(safetyCheck.getJourneyFragment(), "continue", 0);

        // Hands the second activity's result intent back to the first as if it had returned; after
        // idling, the first journey has moved on to its "what" node.
        shadowOf(activity).receiveResult(started, Activity.RESULT_OK, shadowOf(safetyCheck).getResultIntent());
        JourneyActivityTest.idle();
        assertEquals("what", activity.getJourneyFragment().getCurrentNode().getContainerId());
    }

    @Test
    public void aParentFragmentMadeFromArgumentsShowsTheirJourney() throws Exception {
        ExampleActivity activity = start();
        // Builds a parent fragment for journey 1, whose first node is "safe"; it loads its journey
        // anew, hence the second waitForJourney after navigating.
        JourneyParentFragment parent = JourneyParentFragment.newInstance(JourneyParentFragment.setupArguments(1, false));
        activity.navigateTo(parent, "Safety check");
        JourneyActivityTest.idle();
        JourneyActivityTest.waitForJourney(activity::getJourneyFragment);
        assertEquals("safe", activity.getJourneyFragment().getCurrentNode().getContainerId());
        assertNotNull(parent.getSnackBarParent());
    }

    @Test
    public void aStackedFragmentRunsItsRunnableAndGivesTheTitleBackWhenPopped() throws Exception {
        ExampleActivity activity = start();
        // A one-element array lets the lambda change the count, since lambdas can only capture
        // effectively final locals.
        int[] unstacked = {0};
        // Stacking adds one item to the stacker and shows "Stacked" as the title; popping the back
        // stack runs the runnable once, empties the stacker and brings back the journey's title.
        activity.stackFragment(new Fragment(), "Stacked", () -> unstacked[0]++);
        JourneyActivityTest.idle();
        assertEquals("Stacked", activity.getSupportActionBar().getTitle());
        assertEquals(1, activity.getStacker().getItems().size());

        activity.getSupportFragmentManager().popBackStack();
        JourneyActivityTest.idle();
        assertEquals(1, unstacked[0]);
        assertEquals("Report an incident", activity.getSupportActionBar().getTitle());
        assertTrue(activity.getStacker().getItems().isEmpty());
    }
}
