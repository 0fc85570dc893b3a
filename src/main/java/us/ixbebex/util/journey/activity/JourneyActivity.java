/*
 * Hosts a single JourneyFragment full screen, hands it the launch intent's extras as its
 * arguments, and finds it again by tag for the node fragments.
 */
package us.ixbebex.util.journey.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import us.ixbebex.util.journey.fragment.JourneyFragment;

/**
 * Shows one journey. On submit it finishes with RESULT_OK and the extras of {@link JourneyFragment.Result}.
 */
public class JourneyActivity extends AppCompatActivity implements _JourneyActivity {
    private static final String TAG_JOURNEY_FRAGMENT = JourneyFragment.class.getName();

    /**
     * activityClass lets a subclass be launched with the same extras, which are built by
     * JourneyFragment.newArguments.
     */
    public static Intent newIntent(int journeyId, boolean storeSession, Context context, Class<? extends JourneyActivity> activityClass, String passedInValue, String resultAction) {
        Intent intent = new Intent(context, activityClass);
        intent.putExtras(JourneyFragment.newArguments(journeyId, storeSession, passedInValue, resultAction));
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only on a fresh start: after recreation the fragment manager restores the fragment
        // itself, and adding another would stack two journeys.
        if (savedInstanceState == null) {
            JourneyFragment journeyFragment = new JourneyFragment();
            journeyFragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction().add(android.R.id.content, journeyFragment, TAG_JOURNEY_FRAGMENT).commit();
        }
    }

    @Override
    public JourneyFragment getJourneyFragment() {
        // Null until the add transaction has run, because commit is asynchronous.
        return (JourneyFragment) getSupportFragmentManager().findFragmentByTag(TAG_JOURNEY_FRAGMENT);
    }
}
