package us.ixbebex.util.journey.activity;

import us.ixbebex.util.journey.fragment.JourneyFragment;

/**
 * An activity that shows a journey; its node fragments find the journey through it.
 */
public interface _JourneyActivity {
    JourneyFragment getJourneyFragment();
}
