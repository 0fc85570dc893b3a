/*
 * Fragment helpers: a tag taken from a fragment's class name, a deep comparison of bundles, and
 * FragmentStacker. FragmentStacker replaces a container's fragment and keeps a parallel list of
 * Items in step with the back stack. stackFragment commits a back-stack transaction and records an
 * Item with the action bar's current title and a callback. onBackStackChanged, registered in the
 * constructor, removes Items until the list is no longer than the back stack, restoring each
 * covered title and running each callback.
 */
package us.ixbebex.util;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;

import java.util.ArrayList;
import java.util.List;

public class FragmentUtil {
    private FragmentUtil() {
    }

    /**
     * Every instance of one class gets the same tag, so this tag cannot tell two such fragments
     * apart.
     */
    public static String getTagName(Fragment fragment) {
        return fragment.getClass().getName();
    }

    /**
     * Two bundles are equal when they hold the same keys with equal values; two nulls are equal.
     */
    public static boolean bundleEquals(Bundle one, Bundle two) {
        if (one == null || two == null) {
            return one == two;
        }
        if (!one.keySet().equals(two.keySet())) {
            return false;
        }
        for (String key : one.keySet()) {
            Object valueOne = one.get(key);
            Object valueTwo = two.get(key);
            // Nested bundles are compared recursively, because Bundle keeps Object's identity
            // equals. All other values use their own equals, so two distinct arrays with the same
            // contents count as different.
            boolean equal = valueOne instanceof Bundle && valueTwo instanceof Bundle
                    ? bundleEquals((Bundle) valueOne, (Bundle) valueTwo)
                    : valueOne == null ? valueTwo == null : valueOne.equals(valueTwo);
            if (!equal) {
                return false;
            }
        }
        return true;
    }

    public interface TransactionExtras {
        void doTransactionExtras(FragmentTransaction transaction);
    }

    /**
     * Stacks fragments over a container, each with a back-stack entry. When an entry is popped,
     * its onUnstacked runs and the title it covered comes back.
     */
    public static class FragmentStacker implements FragmentManager.OnBackStackChangedListener {
        private final FragmentManager mFragmentManager;
        private final ActionBar mActionBar;
        private final List<Item> mItems = new ArrayList<>();

        public FragmentStacker(FragmentManager fragmentManager, ActionBar actionBar) {
            mFragmentManager = fragmentManager;
            mActionBar = actionBar;
            mFragmentManager.addOnBackStackChangedListener(this);
        }

        public List<Item> getItems() {
            return mItems;
        }

        public void stackFragment(Fragment fragment, String title, String tag, int containerId, TransactionExtras transactionExtras, Runnable onUnstacked) {
            FragmentTransaction transaction = mFragmentManager.beginTransaction();
            if (transactionExtras != null) {
                transactionExtras.doTransactionExtras(transaction);
            }
            transaction.replace(containerId, fragment, tag).addToBackStack(tag).commit();
            // This captures the title being covered, which comes back when this entry is popped.
            // It is null when there is no action bar.
            mItems.add(new Item(onUnstacked, mActionBar == null ? null : mActionBar.getTitle()));
            if (mActionBar != null) {
                mActionBar.setTitle(title);
            }
        }

        @Override
        public void onBackStackChanged() {
            // Popping several entries at once lowers the count by more than one, so Items are
            // unwound last-first. For example, with 3 Items and a count of 1, Items 3 and then 2
            // are removed, leaving the title that Item 2 covered.
            while (mItems.size() > mFragmentManager.getBackStackEntryCount()) {
                Item item = mItems.remove(mItems.size() - 1);
                if (mActionBar != null) {
                    mActionBar.setTitle(item.mCoveredTitle);
                }
                if (item.mOnUnstacked != null) {
                    // The callback runs after its covered title has been restored.
                    item.mOnUnstacked.run();
                }
            }
        }

        public static class Item {
            private final Runnable mOnUnstacked;
            private final CharSequence mCoveredTitle;

            Item(Runnable onUnstacked, CharSequence coveredTitle) {
                mOnUnstacked = onUnstacked;
                mCoveredTitle = coveredTitle;
            }
        }
    }
}
