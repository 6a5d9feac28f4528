/*
 * Pages a list of fragments through FragmentStatePagerAdapter, which saves the state of fragments
 * that leave the window and removes them.
 */
package com.norronia.yueyue.electric.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import java.util.ArrayList;

public class FragmentListPagerAdapter extends FragmentStatePagerAdapter {
    private ArrayList<Fragment> fragments = new ArrayList<>();

    public FragmentListPagerAdapter(@NonNull FragmentManager fm, @NonNull ArrayList<Fragment> list) {
        super(fm);
        // Copies the references into its own list, so later changes to the caller's list do not
        // reach the pager.
        fragments.addAll(list);
    }

    @NonNull
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    /**
     * Notify dataset update.
     */
    @Override
    public int getItemPosition(Object object) {
        // Reporting every page as gone makes notifyDataSetChanged drop all current pages and
        // rebuild them from getItem.
        return POSITION_NONE;
    }
}
