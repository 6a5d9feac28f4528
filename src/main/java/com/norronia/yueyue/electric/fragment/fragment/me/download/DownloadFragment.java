/*
 * Runs the download management screen: a title bar with a back button, a row of three tabs, and a
 * pager that holds the downloading, completed and bought lists as child fragments. onCreateView
 * binds the views, sets the title, attaches listeners and then builds the pager. For this reason
 * setShowDownloaded must be called before the view is created if it is to change the title and the
 * starting page. Tabs and pages drive each other: checking a tab moves the pager, and a page
 * reached by swiping checks the matching tab.
 */
package com.norronia.yueyue.electric.fragment.fragment.me.download;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.drag_left.EventCloseMainSliding;
import com.norronia.yueyue.electric.widget.noscroll.NoScrollViewPager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class DownloadFragment extends BaseFragment {
    String TAG = DownloadFragment.class.getSimpleName();

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;
    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;
    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;
    @Bind(R.id.vp_download)
    NoScrollViewPager vp_download;
    @Bind(R.id.rg_download_type)
    RadioGroup rg_download_type;

    View rootView;

    List<Fragment> fragments = new ArrayList<>();
    /**
     * Only read while the view is being created; when true, the title reads as downloaded songs
     * and the pager opens on page 1.
     */
    private boolean showDownloaded;    // 是否显示已下载

    /**
     * 初始化viewpager
     */
    private void initViewPager() {
        // 下载中
        Fragment downloadGm = new DownloadingFragment();
        // 下载完成
        Fragment download = new DownloadCompletedFragment();
        // 已买
        Fragment downloadSm = new DownloadBoughtFragment();
        //传递数据
        Bundle bundle = new Bundle();
        // All three pages receive the same empty Bundle instance as their arguments.
        downloadGm.setArguments(bundle);
        download.setArguments(bundle);
        downloadSm.setArguments(bundle);
        //放进集合
        fragments.clear();
        // The list is cleared first so that a view created again after onDestroyView holds three
        // new pages, not six. The order here (0 downloading, 1 completed, 2 bought) must match the
        // tab order used in the listeners.
        fragments.add(downloadGm);
        fragments.add(download);
        fragments.add(downloadSm);

        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentIdPagerAdapter fragmentAdapter = new FragmentIdPagerAdapter(fragmentManager, fragments, null);
        vp_download.setAdapter(fragmentAdapter);
        // A limit of size minus one, here 2, keeps all three pages alive while the user moves
        // between them.
        vp_download.setOffscreenPageLimit(fragments.size()-1);
        if (showDownloaded) {
            // 显示已下载
            vp_download.setCurrentItem(1);
        }
    }

    /**
     * 设置监听
     */
    private void initListeners() {
        /**
         * 点击标题栏返回按钮
         */
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 关闭主页面侧滑
                EventBus.getDefault().post(new EventCloseMainSliding());
            }
        });

        /**
         * 点击上方三个tab
         */
        rg_download_type.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                // A tab click turns the pager's animation off before switching, and onPageSelected
                // turns it back on. Ids other than the three tabs leave the page as it is.
                vp_download.setAnimation(false);
                switch (i) {
                    case R.id.rb_downloading:
                        vp_download.setCurrentItem(0);
                        break;
                    case R.id.rb_download_completed:
                        vp_download.setCurrentItem(1);
                        break;
                    case R.id.rb_download_bought:
                        vp_download.setCurrentItem(2);
                        break;
                }

            }
        });

        /**
         * 当下方viewpager滑动引起tab切换时
         */
        vp_download.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                vp_download.setAnimation(true);
                // Checking a tab here fires onCheckedChanged, which sets the same page again.
                // getChildAt assumes the group's first three children are the RadioButtons in page
                // order; any other view in those slots would fail the cast.
                switch (position) {
                    case 0:
                        ((RadioButton) rg_download_type.getChildAt(0)).setChecked(true);
                        break;
                    case 1:
                        ((RadioButton) rg_download_type.getChildAt(1)).setChecked(true);
                        break;
                    case 2:
                        ((RadioButton) rg_download_type.getChildAt(2)).setChecked(true);
                        break;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void initTitle() {
        tv_title_view_name.setVisibility(View.VISIBLE);
        // The title follows showDownloaded as it was when the view was created; a later
        // setShowDownloaded call does not update it.
        tv_title_view_name.setText(showDownloaded?"已下载歌曲":"下载管理");
    }

    public void setShowDownloaded(boolean downloaded) {
        showDownloaded = downloaded;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_download, null, false);
        // Binding must come before the init calls because each of them uses the bound fields.
        // Listeners are attached before the adapter and starting page are set.
        ButterKnife.bind(this, rootView);

        initTitle();
        initListeners();
        initViewPager();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Unbinding sets the view fields to null; the pages in fragments stay in the list until
        // the next initViewPager clears them.
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }
}
