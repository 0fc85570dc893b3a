/*
 * Holds two parallel lists, container ids and their fragments, which every mutator keeps the same
 * length. A null fragment slot means the page's fragment has not been made yet or was destroyed.
 * getItem fills slots lazily from the ContainerStore, destroyItem clears them, and getItemPosition
 * tells the ViewPager which fragments are still pages.
 */
package us.ixbebex.util.journey.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import us.ixbebex.util.journey.fragment._NodeFragment;
import us.ixbebex.util.journey.store.ContainerStore;

/**
 * The pages of a journey: one node fragment per container id; a null id is the idle last page of a
 * branching journey. Each page's fragment is made once and kept until its page goes.
 */
public class JourneyFragmentPagerAdapter extends FragmentStatePagerAdapter {
    private final ContainerStore mContainerStore;
    private final List<String> mContainerIds = new ArrayList<>();
    private final List<_NodeFragment> mFragments = new ArrayList<>();

    public JourneyFragmentPagerAdapter(FragmentManager fragmentManager, ContainerStore containerStore) {
        super(fragmentManager);
        mContainerStore = containerStore;
    }

    public void initialize(List<String> containerIds) {
        // A position of -1 removes every page, so initialize replaces whatever was there.
        removeContainersAfter(-1);
        for (String containerId : containerIds) {
            addContainer(containerId);
        }
    }

    public void addContainer(String containerId) {
        mContainerIds.add(containerId);
        // A null placeholder keeps both lists aligned; getItem builds the fragment when the pager
        // first asks for it.
        mFragments.add(null);
    }

    /**
     * Drops the pages after the position.
     */
    public void removeContainersAfter(int position) {
        // For example, with 5 pages and position 2, the last two pages are removed, leaving
        // positions 0 to 2; a position at or past the end removes nothing.
        while (mContainerIds.size() > position + 1) {
            mContainerIds.remove(mContainerIds.size() - 1);
            mFragments.remove(mFragments.size() - 1);
        }
    }

    @Override
    public int getCount() {
        return mContainerIds.size();
    }

    @Override
    public Fragment getItem(int position) {
        _NodeFragment fragment = mFragments.get(position);
        if (fragment == null) {
            // For the null id of an idle page the store returns null, and newInstance receives
            // that null as the container.
            fragment = _NodeFragment.newInstance(mContainerStore.getContainer(mContainerIds.get(position)), position);
            mFragments.set(position, fragment);
        }
        return fragment;
    }

    /**
     * @return the page's fragment when it is made and added, else null
     */
    public _NodeFragment getItemIfAlreadyExists(int position) {
        _NodeFragment fragment = mFragments.get(position);
        return fragment != null && fragment.isAdded() ? fragment : null;
    }

    public int getNodePosition(_NodeFragment nodeFragment) {
        return mFragments.indexOf(nodeFragment);
    }

    public String getContainerIdAt(int position) {
        return mContainerIds.get(position);
    }

    public int indexOf(String containerId) {
        return mContainerIds.indexOf(containerId);
    }

    @Override
    public int getItemPosition(Object object) {
        // Fragments no longer in the list get POSITION_NONE, so the pager drops them after
        // removeContainersAfter; the others report their current index.
        int position = mFragments.indexOf(object);
        return position == -1 ? POSITION_NONE : position;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
        int index = mFragments.indexOf(object);
        // Clears the slot so getItemIfAlreadyExists stops returning a destroyed fragment and
        // getItem makes a fresh one.
        if (index != -1) {
            mFragments.set(index, null);
        }
    }
}
