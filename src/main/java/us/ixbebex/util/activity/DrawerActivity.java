/*
 * Hosts fragments inside a navigation drawer. onCreate builds the drawer, header and menu from
 * subclass hooks, then handles the default menu item through onNavigationItemSelected, which the
 * subclass implements. navigateTo empties the back stack and the stacker's items and replaces the
 * content container's fragment, while stackFragment pushes fragments with slide animations through
 * FragmentStacker. The drawer toggle is kept in step with the action bar on post-create,
 * configuration changes and menu clicks, and back closes an open drawer first.
 */
package us.ixbebex.util.activity;

import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.MenuRes;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;

import us.ixbebex.util.FragmentUtil;
import us.ixbebex.util.ViewUtil;
import us.ixbebex.utils.R;

/**
 * An activity with a navigation drawer.
 * <p>
 * To use this class do the following:
 * <p>
 * 1. Extend in your activity.
 * 2. Override {@link #doOnDrawerOpened()}, {@link #getHeaderView()}, {@link
 * #getMenuResId()}, and {@link #getDefaultNavigationItemId()}.
 */

public abstract class DrawerActivity extends AppCompatActivity implements SnackBarActivity, NavigationView.OnNavigationItemSelectedListener {
    protected NavigationView vNavigation;
    private DrawerLayout vDrawerLayout;
    private ActionBarDrawerToggle vDrawerToggle;
    private ActionBar actionBar;
    /**
     * Container every fragment transaction here targets, used by both navigateTo and the stacker.
     */
    private int mDrawerContentId = R.id.drawer_content_view;
    private FragmentUtil.FragmentStacker mStacker;
    private FragmentUtil.TransactionExtras mFragmentTransactionExtras;

    @MenuRes
    protected abstract int getMenuResId();

    @IdRes
    protected abstract int getDefaultNavigationItemId();

    protected abstract View getHeaderView();

    public abstract void doOnDrawerOpened();

    @Override
    public View getSnackBarParent() {
        return vDrawerLayout;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_drawer);
        actionBar = getSupportActionBar();
        if (actionBar != null)
            actionBar.setDisplayHomeAsUpEnabled(true);
        vDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        vNavigation = (NavigationView) findViewById(R.id.drawer_navigation);
        // A null tint list drops tinting, so menu icons keep their own colors.
        vNavigation.setItemIconTintList(null);
        // getHeaderView is called twice, so it should return the same view each time for the added
        // view to be the one checked.
        if (getHeaderView() != null)
            vNavigation.addHeaderView(getHeaderView());

        vNavigation.setNavigationItemSelectedListener(this);
        vDrawerToggle = new ActionBarDrawerToggle(this, vDrawerLayout, R.string.activity_drawer_hint_open_drawer, R.string.activity_drawer_hint_close_drawer);
        vDrawerLayout.addDrawerListener(vDrawerToggle);
        vDrawerToggle.setDrawerIndicatorEnabled(true);
        // Synced here and again in onPostCreate so the indicator matches the drawer's state once
        // the view state is restored.
        vDrawerToggle.syncState();
        vNavigation.inflateMenu(getMenuResId());
        // The default item is handled before mStacker and the transaction extras exist: navigateTo
        // tolerates a null mStacker, but stackFragment needs it, so the handler for this first
        // item must navigate rather than stack.
        onNavigationItemSelected(vNavigation.getMenu().findItem(getDefaultNavigationItemId()));
        mStacker = new FragmentUtil.FragmentStacker(getSupportFragmentManager(), getSupportActionBar());
        mFragmentTransactionExtras = new FragmentUtil.TransactionExtras() {
            @Override
            public void doTransactionExtras(FragmentTransaction transaction) {
                // Stacked fragments enter sliding in from the right while the old one slides out
                // left; popping plays the reverse pair.
                transaction.setCustomAnimations(R.anim.anim_slide_right_in, R.anim.anim_slide_left_out, R.anim.anim_slide_left_in, R.anim.anim_slide_right_out);
            }
        };
        vDrawerLayout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {

            }

            @Override
            public void onDrawerOpened(View drawerView) {
                // Hides the soft keyboard once the drawer has fully opened, then runs the subclass
                // hook.
                ViewUtil.hideKeyboard(DrawerActivity.this);
                doOnDrawerOpened();
            }

            @Override
            public void onDrawerClosed(View drawerView) {

            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });
    }

    public void navigateTo(Fragment fragment, String title) {
        navigateTo(fragment, title, FragmentUtil.getTagName(fragment));
    }

    protected void navigateTo(Fragment fragment, String title, String tag) {
        navigateTo(fragment, title, tag, true);
    }

    /**
     * With lookForExisting, an existing fragment under the same tag whose arguments
     * FragmentUtil.bundleEquals finds equal is reused instead of the new instance, keeping its
     * state. commitAllowingStateLoss lets navigation run even after state was saved, at the cost
     * of the change possibly not being restored.
     */
    protected void navigateTo(Fragment fragment, String title, String tag, boolean lookForExisting) {
        FragmentManager fragmentManager = getSupportFragmentManager();
        if (lookForExisting) {
            Fragment existingFragment = fragmentManager.findFragmentByTag(tag);
            if (existingFragment != null && FragmentUtil.bundleEquals(fragment.getArguments(), existingFragment.getArguments())) {
                fragment = existingFragment;
            }
        }
        clearBackStack(fragmentManager);
        // Emptying the stacker's list keeps it in step with the back stack just cleared.
        if (mStacker != null && mStacker.getItems().size() > 0)
            mStacker.getItems().clear();
        fragmentManager.beginTransaction().replace(mDrawerContentId, fragment, tag).commitAllowingStateLoss();
        if (actionBar != null)
            actionBar.setTitle(title);
        closeDrawer();
    }

    public void stackFragment(Fragment fragment, String title, Runnable onUnstacked) {
        stackFragment(fragment, title, FragmentUtil.getTagName(fragment), onUnstacked);
    }

    public void stackFragment(Fragment fragment, String title, String tag, Runnable onUnstacked) {
        // Needs onCreate to have finished, since mStacker and the transaction extras are created
        // there.
        mStacker.stackFragment(fragment, title, tag, mDrawerContentId, mFragmentTransactionExtras, onUnstacked);
    }

    /**
     * Popping inclusively from the first entry's id removes every back stack entry in one call;
     * like any popBackStack it runs asynchronously.
     */
    private void clearBackStack(FragmentManager fragmentManager) {
        if (fragmentManager.getBackStackEntryCount() > 0) {
            FragmentManager.BackStackEntry first = fragmentManager.getBackStackEntryAt(0);
            fragmentManager.popBackStack(first.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    protected void closeDrawer() {
        vDrawerLayout.closeDrawer(Gravity.START);
    }

    @Override
    public void onBackPressed() {
        // Back only closes an open drawer; otherwise the default behavior runs, which pops the
        // back stack or finishes the activity.
        if (vDrawerLayout.isDrawerOpen(Gravity.START)) {
            vDrawerLayout.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        vDrawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        vDrawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * Only the drawer toggle handles items here and super is not called, so a subclass must
     * override this to act on any other menu item.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return vDrawerToggle.onOptionsItemSelected(item);
    }

    public FragmentUtil.FragmentStacker getStacker() {
        return mStacker;
    }

    public NavigationView getNavigationView() {
        return vNavigation;
    }
}
