/*
 * Serves a fixed list of fragments to the hide-and-show pager, using the caller's ids for tags
 * when given and positions otherwise.
 */
package com.norronia.yueyue.electric.fragment;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.List;

public class FragmentIdPagerAdapter extends BaseFragmentPagerAdapter {
    private List<Fragment> fragments;
    List<Integer> itemIds;

    public FragmentIdPagerAdapter(@NonNull FragmentManager fm, @NonNull List<Fragment> fragments, List<Integer> itemIds) {
        super(fm);
        this.fragments = fragments;
        this.itemIds = itemIds;
    }

    @Override
    public Fragment getItem(int position) {
        return this.fragments.get(position);
    }

    @Override
    public int getCount() {
        return this.fragments.size();
    }

    @Override
    public long getItemId(int position) {
        // With no ids, the position is the id, so page 2 is tagged with 2; with ids, itemIds must
        // hold an entry for every position.
        if (itemIds == null || itemIds.size() == 0) {
            return position;
        }
        return itemIds.get(position);
    }
}
