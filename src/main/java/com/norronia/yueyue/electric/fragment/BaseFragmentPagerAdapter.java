/*
 * Pages fragments in a ViewPager by hiding pages that leave and showing them again when they
 * return, instead of removing them. instantiateItem and destroyItem add their show, add and hide
 * steps to one shared pending transaction, which finishUpdate commits and executes at once, so
 * pages exist as soon as the ViewPager update ends. Existing fragments are found again by a tag
 * built from the container id and getItemId, and setPrimaryItem moves the menu visibility and
 * user-visible hint to the current page. Subclasses supply getItem, getItemId and getCount.
 */
package com.norronia.yueyue.electric.fragment;

import android.os.Parcelable;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.viewpager.widget.PagerAdapter;

public abstract class BaseFragmentPagerAdapter extends PagerAdapter {

    private final FragmentManager fragmentManager;
    /**
     * Opened by the first instantiateItem or destroyItem of an update and cleared in finishUpdate.
     */
    private FragmentTransaction currentTransaction = null;
    /**
     * The page that currently has its menu shown and its user-visible hint set.
     */
    private Fragment currentPrimaryItem = null;

    public BaseFragmentPagerAdapter(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
    }

    /**
     * Return the Fragment associated with a specified position.
     */
    public abstract Fragment getItem(int position);
    /**
     * The id must stay the same for a page, because it forms the tag that finds the same fragment
     * again.
     */
    public abstract long getItemId(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        // Do we already have this fragment?
        long id = getItemId(position);
        String name = makeFragmentTag(container.getId(), id);
        Fragment fragment = this.fragmentManager.findFragmentByTag(name);
        // A fragment with this tag is reused and shown again; only otherwise is getItem called and
        // its result added under the tag.
        if (fragment != null) {
            this.currentTransaction.show(fragment);
        } else {
            fragment = this.getItem(position);
            this.currentTransaction.add(container.getId(), fragment,
                    makeFragmentTag(container.getId(), id));
        }
        // Pages other than the primary one start with their menu hidden and marked as not visible
        // to the user.
        if (fragment != this.currentPrimaryItem) {
            fragment.setMenuVisibility(false);
            fragment.setUserVisibleHint(false);
        }

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (this.currentTransaction == null) {
            this.currentTransaction = this.fragmentManager.beginTransaction();
        }

        // Hiding keeps the fragment and its view in the FragmentManager, so a later
        // instantiateItem finds it by tag.
        this.currentTransaction.hide((Fragment)object);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        // Only a change of page touches the flags; the previous page is switched off before the
        // new one is switched on.
        if (fragment != this.currentPrimaryItem) {
            if (this.currentPrimaryItem != null) {
                this.currentPrimaryItem.setMenuVisibility(false);
                this.currentPrimaryItem.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            this.currentPrimaryItem = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        // Commits with state loss allowed and runs pending transactions at once, so fragments and
        // their views are in place when the ViewPager next matches views with isViewFromObject.
        if (this.currentTransaction != null) {
            this.currentTransaction.commitAllowingStateLoss();
            this.currentTransaction = null;
            this.fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        // The adapter saves nothing; after a restore, fragments are found again only through their
        // tags in the FragmentManager.
        return null;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader) {
    }
    
    private static String makeFragmentTag(int viewId, long id) {
        // For container id 7 and item id 3 the tag is "android:switcher:7:3".
        return "android:switcher:" + viewId + ":" + id;
    }

    /**
     * When Dataset changed, pager position also changed,
     * so call this method : notifyDataSetChanged() with no problem.
     *
     */
    @Override
    public int getItemPosition(Object object) {
        // Every page is treated as gone on notifyDataSetChanged, so the ViewPager instantiates
        // them again; fragments whose ids are unchanged are found by tag and shown rather than
        // recreated.
        return POSITION_NONE;
    }
}
