/*
 * Demo activity built on a drawer. Selecting a menu item navigates to the journey parent fragment,
 * and node fragments reach the journey through the tag that the parent fragment exposes.
 */
package us.ixbebex.util.journey.example;

import android.view.MenuItem;
import android.view.View;

import us.ixbebex.util.activity.DrawerActivity;
import us.ixbebex.util.journey.R;
import us.ixbebex.util.journey.activity._JourneyActivity;
import us.ixbebex.util.journey.fragment.JourneyFragment;
import us.ixbebex.util.journey.fragment.JourneyParentFragment;

/**
 * The journey library's example: a drawer whose one item shows journey 0 in a JourneyParentFragment.
 */
public class ExampleActivity extends DrawerActivity implements _JourneyActivity {
    @Override
    protected int getMenuResId() {
        return R.menu.example_drawer;
    }

    @Override
    protected int getDefaultNavigationItemId() {
        return R.id.example_report;
    }

    @Override
    protected View getHeaderView() {
        // Inflated without a parent, so layout params on the header's root element are not applied
        // here.
        return getLayoutInflater().inflate(R.layout.example_drawer_header, null);
    }

    @Override
    public void doOnDrawerOpened() {
    }

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        // Any selected item leads to the same fragment; the item's title is passed along to
        // navigateTo.
        navigateTo(JourneyParentFragment.getInstance(), item.getTitle().toString());
        return true;
    }

    @Override
    public JourneyFragment getJourneyFragment() {
        return (JourneyFragment) getSupportFragmentManager().findFragmentByTag(JourneyParentFragment.journeyFragmentTag);
    }
}
