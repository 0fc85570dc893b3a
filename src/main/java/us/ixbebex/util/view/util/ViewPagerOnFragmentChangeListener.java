package us.ixbebex.util.view.util;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;

/**
 * Tells the fragments of a ViewPager what happens to their pages: on a page change the old page
 * hears Deselected and the new one Selected (the first page just after the layout pass that
 * places it, so that the views the selection changes are measured afresh); when a drag starts
 * the current page hears ScrollAway, and when scrolling settles it hears Idle. The adapter's
 * getItem(position) must answer the fragment that shows that page; fragments that are not added
 * yet hear nothing.
 */
public class ViewPagerOnFragmentChangeListener implements ViewPager.OnPageChangeListener {
    private final FragmentStatePagerAdapter mAdapter;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private int mSelectedPosition = -1;

    public ViewPagerOnFragmentChangeListener(FragmentStatePagerAdapter adapter) {
        mAdapter = adapter;
    }

    public interface ViewPagerFragment {
        void onViewPagerFragmentSelected();

        void onViewPagerFragmentDeselected();

        void onViewPagerFragmentScrollAway();

        void onViewPagerFragmentIdle();
    }

    @Override
    public void onPageScrolled(final int position, float positionOffset, int positionOffsetPixels) {
        if (mSelectedPosition == -1 && positionOffset == 0 && getFragment(position) != null) {
            mHandler.post(new Runnable() {
                @Override
                public void run() {
                    if (mSelectedPosition == -1) {
                        onPageSelected(position);
                    }
                }
            });
        }
    }

    @Override
    public void onPageSelected(int position) {
        ViewPagerFragment deselected = getFragment(mSelectedPosition);
        ViewPagerFragment selected = getFragment(position);
        mSelectedPosition = position;
        if (deselected != null) {
            deselected.onViewPagerFragmentDeselected();
        }
        if (selected != null) {
            selected.onViewPagerFragmentSelected();
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        ViewPagerFragment current = getFragment(mSelectedPosition);
        if (current == null) {
            return;
        }
        if (state == ViewPager.SCROLL_STATE_DRAGGING) {
            current.onViewPagerFragmentScrollAway();
        } else if (state == ViewPager.SCROLL_STATE_IDLE) {
            current.onViewPagerFragmentIdle();
        }
    }

    private ViewPagerFragment getFragment(int position) {
        if (position < 0 || position >= mAdapter.getCount()) {
            return null;
        }
        Fragment fragment = mAdapter.getItem(position);
        return fragment instanceof ViewPagerFragment && fragment.isAdded() ? (ViewPagerFragment) fragment : null;
    }
}
