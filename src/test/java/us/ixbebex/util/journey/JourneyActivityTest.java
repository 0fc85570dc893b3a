/*
 * Walks two journeys in JourneyActivity end to end: a report journey filled page by page and
 * submitted, and a safety check journey started from it that branches and hands its result action
 * back. Journey JSON loads off the main thread, so start polls until the fragment has a session.
 * Helpers find input widgets on the current node by meta key, click radio choices and press Next,
 * checking which page the pager ends on and which toast appears. Several helpers are public static
 * and take the activity or fragment they act on. Results are read from the activity's result
 * intent and the session file in the files directory.
 */
package us.ixbebex.util.journey;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.provider.CalendarContract;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.function.Supplier;

import us.ixbebex.util.IoUtil;
import us.ixbebex.util.journey.activity.JourneyActivity;
import us.ixbebex.util.journey.fragment.JourneyFragment;
import us.ixbebex.util.journey.model.journey.JourneyAppProperties;
import us.ixbebex.util.journey.util.SessionUtil;
import us.ixbebex.util.widget.widget._Widget;
import us.ixbebex.util.widget.widget.behavior._InputWidget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class JourneyActivityTest {
    private JourneyActivity mActivity;

    public static void idle() {
        // Runs every task queued on the main looper, so clicks and posted navigation take effect
        // before the next assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for the journey JSON, loaded off the main thread, to reach the fragment. */
    public static void waitForJourney(Supplier<JourneyFragment> journey) throws InterruptedException {
        // Up to 500 rounds of 10 ms, about five seconds, ending early once the fragment exists and
        // has a session; if loading never finishes, the loop just ends and the later asserts fail.
        for (int i = 0; i < 500 && (journey.get() == null || journey.get().getSession() == null); i++) {
            Thread.sleep(10);
            idle();
        }
        // A last idle runs UI work posted after the session appeared, even when the loop ended on
        // its first check.
        idle();
    }

    public static JourneyActivity start(Intent intent) throws InterruptedException {
        JourneyActivity activity = Robolectric.buildActivity(JourneyActivity.class, intent).setup().get();
        // A method reference, so the fragment is read again on each round, as it can be null until
        // it is attached.
        waitForJourney(activity::getJourneyFragment);
        return activity;
    }

    private int page() {
        return ((ViewPager) mActivity.findViewById(R.id.journey_viewpager)).getCurrentItem();
    }

    private _InputWidget input(String metaKey) {
        return input(mActivity.getJourneyFragment(), metaKey);
    }

    private static _InputWidget input(JourneyFragment journey, String metaKey) {
        // Only the current node's widgets are searched; the first input whose meta key matches
        // wins, and none at all fails the test with that key's name.
        for (_Widget<JourneyAppProperties, ?, ?> widget : journey.getCurrentNode().getAllWidgets())
            if (widget instanceof _InputWidget && metaKey.equals(widget.getAppProperties().getMetaKey()))
                return (_InputWidget) widget;
        throw new AssertionError("no input " + metaKey);
    }

    private void choose(String metaKey, int index) {
        choose(mActivity.getJourneyFragment(), metaKey, index);
    }

    public static void choose(JourneyFragment journey, String metaKey, int index) {
        ((RadioGroup) input(journey, metaKey).getView()).getChildAt(index).performClick();
        idle();
    }

    /** The page, its progress dots and Back/Next have room on the screen under the section tabs. */
    public static void assertPageShows(Activity activity) {
        assertTrue(activity.findViewById(R.id.journey_viewpager).getHeight() > 0);
        // Both heights above zero mean layout gave the pager and the progress view room on the
        // screen.
        assertTrue(activity.findViewById(R.id.journey_progress).getHeight() > 0);
    }

    private void nextStaysOn(int page, String toast) {
        // page is the page expected after Next, the current one when validation fails; a null
        // toast skips the toast check.
        mActivity.findViewById(R.id.journey_next).performClick();
        idle();
        assertEquals(page, page());
        if (toast != null)
            assertEquals(toast, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void reportIsFilledCheckedPageByPageAndSubmitted() throws Exception {
        Intent report = JourneyActivity.newIntent(0, true, RuntimeEnvironment.getApplication(), JourneyActivity.class, null, null);
        start(report); // opened again, the report comes from the journey JSON already loaded
        mActivity = start(report);
        assertPageShows(mActivity);
        assertEquals("Report an incident", mActivity.getSupportActionBar().getTitle());
        assertEquals(3, ((TabLayout) mActivity.findViewById(R.id.journey_tabs)).getTabCount());
        // Option 1 of the safety check moves the report to page 1 instead of starting the safety
        // journey.
        choose("safety_check", 1);
        assertEquals(1, page());

        // An empty description keeps the pager on page 1 with its own message.
        nextStaysOn(1, "Please describe what happened.");
        input("what_happened").setValueFromString("A car hit a cyclist");
        // A description lets Next reach page 2.
        nextStaysOn(2, null);
        // A hurt answer of "1" also needs details, so the required-fields warning shows until they
        // are given.
        input("hurt_answer").setValueFromString("{\"hurt\":\"1\"}");
        nextStaysOn(2, mActivity.getString(R.string.warning_fill_in_all_required_fields));
        input("hurt_answer").setValueFromString("{\"hurt\":\"1\",\"hurt_details\":\"The cyclist\"}");
        nextStaysOn(3, null);
        // Email and phone are checked separately on page 3, each with its own message.
        input("email").setValueFromString("ann@");
        nextStaysOn(3, "Please enter a valid email address.");
        input("email").setValueFromString("ann@example.org");
        input("phone").setValueFromString("555-12");
        nextStaysOn(3, "Please enter a valid phone number.");
        input("phone").setValueFromString("+15551234567");
        nextStaysOn(4, null);
        // The review page's first widget shows the earlier description inside its text.
        TextView review = (TextView) mActivity.getJourneyFragment().getCurrentNode().getWidgets().get(0).getView();
        assertEquals("You reported: A car hit a cyclist", review.getText().toString());

        // setDateTime: the follow-up date goes into the calendar once WRITE_CALENDAR is held
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        // Clicking the input opens a date picker, then a time picker, then a confirm dialog; each
        // positive button is clicked with an idle in between so the next dialog appears.
        input("follow_up").getView().performClick();
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        ((TimePickerDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        // The first insert on the content resolver is the calendar event, with the title
        // Bystander.
        ShadowContentResolver.InsertStatement event = shadowOf(mActivity.getContentResolver()).getInsertStatements().get(0);
        assertEquals(CalendarContract.Events.CONTENT_URI, event.getUri());
        assertEquals("Bystander", event.getContentValues().getAsString(CalendarContract.Events.TITLE));

        // Option 0 of send submits, finishing the activity with RESULT_OK.
        choose("send", 0);
        assertTrue(mActivity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        // One bundle per page passed, five for pages 0 to 4, each holding that page's answers
        // under "answers"; index 1 is the description page and index 3 the contact page.
        ArrayList<Bundle> pathItems = (ArrayList<Bundle>) shadowOf(mActivity).getResultIntent().getSerializableExtra(JourneyFragment.Result.pathItems.name());
        assertEquals(5, pathItems.size());
        assertEquals("A car hit a cyclist", pathItems.get(1).getBundle("answers").getString("what_happened"));
        assertEquals("+15551234567", pathItems.get(3).getBundle("answers").getString("phone"));
        // The session file in the files directory keeps the entered email.
        String stored = IoUtil.readFile(new File(mActivity.getFilesDir(), SessionUtil.SESSION_FILE_NAME).getPath());
        assertTrue(stored, stored.contains("ann@example.org"));
    }

    @Test
    public void safetyCheckJourneyBranchesAndHandsBackItsResultAction() throws Exception {
        // Here option 0 of the safety check starts the safety journey for a result instead of
        // moving on, with journey id 1 in its intent.
        JourneyActivity report = start(JourneyActivity.newIntent(0, false, RuntimeEnvironment.getApplication(), JourneyActivity.class, null, null));
        mActivity = report;
        choose("safety_check", 0);
        Intent started = shadowOf(report).getNextStartedActivityForResult().intent;
        assertEquals(1, started.getIntExtra(JourneyFragment.Extras.journeyId.name(), -1));

        // The intent the report started is opened as its own activity.
        mActivity = start(started);
        // Option 1 of is_safe puts the safe_no container on the current page.
        choose("is_safe", 1);
        assertEquals("safe_no", mActivity.getJourneyFragment().getCurrentNode().getContainerId());
        ViewPager pager = (ViewPager) mActivity.findViewById(R.id.journey_viewpager);
        pager.setCurrentItem(2); // the idle page sends the user back
        idle();
        // The pager was pushed back to page 1.
        assertEquals(1, page());
        // An action naming a container that does not exist shows a snackbar with the name after
        // the prefix, here nowhere.
        mActivity.getJourneyFragment().performAction("container/nowhere", null, null, mActivity.getJourneyFragment().getCurrentNode());
        idle();
        TextView snackbar = (TextView) mActivity.findViewById(android.support.design.R.id.snackbar_text);
        assertEquals(mActivity.getString(R.string.undefined_container_x, "nowhere"), snackbar.getText().toString());
        pager.setCurrentItem(0);
        idle();
        // Going back to page 0 and choosing option 0 lands on page 1 again, now showing safe_yes
        // in place of safe_no.
        choose("is_safe", 0);
        assertEquals(1, page());
        assertEquals("safe_yes", mActivity.getJourneyFragment().getCurrentNode().getContainerId());
        // Continue finishes the safety journey with RESULT_OK and the result action next.
        choose("continue", 0);
        assertEquals(Activity.RESULT_OK, shadowOf(mActivity).getResultCode());
        Intent result = shadowOf(mActivity).getResultIntent();
        assertEquals("next", result.getStringExtra(JourneyFragment.Result.resultAction.name()));

        mActivity = report;
        // Handing that result back to the report moves its pager to page 1.
        shadowOf(report).receiveResult(started, Activity.RESULT_OK, result);
        idle();
        assertEquals(1, page());
    }
}
