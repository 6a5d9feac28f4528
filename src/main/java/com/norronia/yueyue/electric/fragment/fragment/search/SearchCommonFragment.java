/*
 * Hosts two search result pages, the single-music search and the song-list search, in a pager
 * switched by a radio group. onCreateView binds the views, reads the search text and tag, and
 * wires the two-way sync between the radio group and the pager. It then builds the pages and gives
 * both of them the same arguments. Checking a radio button moves the pager and posts
 * EventMainSlidingEnable with the page index, and selecting a page checks the matching button.
 */
package com.norronia.yueyue.electric.fragment.fragment.search;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventMainSlidingEnable;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class SearchCommonFragment extends BaseFragment
{
    @Bind(R.id.rg_singer)
    RadioGroup rg_singer;
    @Bind(R.id.vp_singer)
    NoScrollViewPager vp_singer;

    /**
     * This list is rebuilt on each setupViewPager call. Clearing it first keeps a recreated view
     * from holding four pages.
     */
    List<Fragment> fragments = new ArrayList<>();
    View rootView;
    String searchContent;
    String tag;

    private void setupViewPager() {
        Fragment searchHotFragment = new SearchSingleMusicFragment();
        Fragment searchToplistFragment = new SearchAlbumFragment();
        // Both pages share one Bundle, so each reads the same search_content and tag keys.
        Bundle pageData = new Bundle();
        pageData.putString("search_content", searchContent);
        pageData.putString("tag", tag);
        searchHotFragment.setArguments(pageData);
        searchToplistFragment.setArguments(pageData);
        fragments.clear();
        fragments.add(searchHotFragment);
        fragments.add(searchToplistFragment);
        // The child fragment manager ties both pages to this fragment's lifecycle.
        FragmentManager fm = getChildFragmentManager();
        FragmentIdPagerAdapter adapter = new FragmentIdPagerAdapter(fm, fragments, null);
        vp_singer.setAdapter(adapter);
        // With two pages the limit is 1, so the page next to the visible one stays alive and keeps
        // its loaded results when the user switches tabs.
        vp_singer.setOffscreenPageLimit(fragments.size() - 1);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_search_common, null, false);
        ButterKnife.bind(this, rootView);
        readArguments();
        setupListeners();
        setupViewPager();
        return rootView;
    }

    private void readArguments() {
        searchContent = getArguments().getString("search_content");
        tag = getArguments().getString("tag");
    }

    private void setupListeners() {
        rg_singer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Tab taps switch pages without animation, and onPageSelected turns animation back
                // on for later page changes.
                vp_singer.setAnimation(false);
                switch (checkedId) {
                    // Page 0 is the single-music search and page 1 is the song-list search, in the
                    // same order as the fragments list.
                    case R.id.rb_hot:
                        EventBus.getDefault().post(new EventMainSlidingEnable(0));
                        vp_singer.setCurrentItem(0);
                        break;
                    case R.id.rb_album:
                        EventBus.getDefault().post(new EventMainSlidingEnable(1));
                        vp_singer.setCurrentItem(1);
                        break;
                }
            }
        });

        vp_singer.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                vp_singer.setAnimation(true);
                switch (position) {
                    // The RadioGroup's first two children must be RadioButtons in page order, or
                    // this cast fails. Checking a button that is already checked fires no change,
                    // which ends the round trip with onCheckedChanged.
                    case 0:
                        ((RadioButton) rg_singer.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) rg_singer.getChildAt(1)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
