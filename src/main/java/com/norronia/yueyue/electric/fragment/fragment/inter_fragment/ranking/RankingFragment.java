/*
 * Shows one ranking page: a collapsible header with a title, a date and play-all, download and
 * share controls above a ViewPager holding a single RankingCommonFragment. The status and tag
 * arguments choose the title text and are passed on to that child page. Header clicks and the back
 * button become EventBus posts. In return, an EventSetContainer with status 3 tells the
 * ScrollableLayout which child view scrolls. Scrolling fades a cover view and switches the title
 * bar between a transparent background and the skinned one.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.ranking;

import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.base.fragment.BaseFragment;
import com.norronia.yueyue.electric.entity.event_bus.EventOpenPlay;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadALL;
import com.norronia.yueyue.electric.entity.event_bus.event_inter.album.EventInterAlbumFragment2Hide;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlayAll;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSetContainer;
import com.norronia.yueyue.electric.fragment.FragmentIdPagerAdapter;
import com.norronia.yueyue.electric.fragment.fragment.inter_fragment.library.inter.RankingCommonFragment;
import com.norronia.yueyue.electric.util.skin.SkinManager;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.widget.share.ShareDialog;
import com.norronia.yueyue.electric.widget.scrollAbleLayout.ScrollableLayout;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RankingFragment extends BaseFragment {
    @Bind(R.id.iv_download)
    ImageView iv_download;
    @Bind(R.id.sll)
    ScrollableLayout sll;
    @Bind(R.id.ll_play_all)
    LinearLayout ll_play_all;
    @Bind(R.id.iv_play_list)
    ImageView iv_play_list;
    @Bind(R.id.ll_book_details_top_title)
    LinearLayout ll_book_details_top_title;
    @Bind(R.id.iv_more)
    ImageView iv_more;
    @Bind(R.id.tv_top_name)
    TextView tv_top_name;
    @Bind(R.id.iv_back)
    ImageView iv_back;
    @Bind(R.id.iv_play_all)
    ImageView iv_play_all;
    @Bind(R.id.tv_date)
    TextView tv_date;
    @Bind(R.id.ctv_share)
    TextView ctv_share;
    @Bind(R.id.vp_singer)
    ViewPager vp_singer;
    @Bind(R.id.tv_cover)
    View tv_cover;
    @Bind(R.id.fm_bg)
    RelativeLayout fm_bg;
    /**
     * The pages for the ViewPager; initPager adds exactly one.
     */
    List<Fragment> fragments = new ArrayList<>();
    List<Integer> pageTypes;
    /**
     * Read from the arguments; it selects the title in setTopTitle and is passed on to the child
     * page.
     */
    int status;
    String tag;
    FragmentIdPagerAdapter pagerAdapter;
    View rootView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_ranking, null, false);
        ButterKnife.bind(this, rootView);
        EventBusHelper.register(this);
        sll.setCutDistance(ResUtils.getDimenPx(R.dimen.title_height));
        // readArguments must run before setTopTitle and initPager, because both of them read
        // status and tag.
        readArguments();
        setTopTitle();
        initPager();
        bindListeners();
        return rootView;
    }


    private void initPager() {
        RankingCommonFragment commonFragment = new RankingCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("status", status);
        bundle.putString("tag", tag);
        commonFragment.setArguments(bundle);
        fragments.add(commonFragment);

        // The child fragment manager is used because the pages live inside this fragment.
        pagerAdapter = new FragmentIdPagerAdapter(getChildFragmentManager(), fragments, pageTypes);
        vp_singer.setAdapter(pagerAdapter);
        // With the single page this passes 0, and ViewPager treats values below 1 as its default
        // limit.
        vp_singer.setOffscreenPageLimit(fragments.size() - 1);
    }


    private void readArguments() {
        status = getArguments().getInt("status");
        tag = getArguments().getString("tag");
    }

    private void bindListeners() {
        iv_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventInterAlbumFragment2Hide(tag));
            }
        });

        sll.setOnScrollListener(new ScrollableLayout.OnScrollListener() {
            @Override
            public void onScroll(int currentY, int maxY) {
                // 标题栏背景只在状态切换时修改一次
                if (currentY >= maxY) {
                    if (!"non-transparent".equals(ll_book_details_top_title.getTag())) {
                        ll_book_details_top_title.setTag("non-transparent");
                        // Once fully collapsed, the title bar takes its background from the
                        // current skin instead of staying transparent.
                        SkinManager.getInstance().applySkin(ll_book_details_top_title);
                    }
                } else {
                    if (!"transparent".equals(ll_book_details_top_title.getTag())) {
                        ll_book_details_top_title.setTag("transparent");
                        ll_book_details_top_title.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                    // radio is the share of scrolling still left. At currentY 0 it is 1 and the
                    // cover alpha is 0; at currentY = maxY/2 it is 0.5 and the alpha is 0.25; the
                    // alpha approaches 0.5 as currentY nears maxY.
                    final float radio = (maxY - currentY) * 1f / maxY;
                    tv_cover.setAlpha(0.5f - radio * 0.5f);
                }
            }
        });

        ll_play_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EventBus.getDefault().post(new EventOpenPlay());
                // Opening the player is posted first, then the play-all request tagged with this
                // fragment's name.
                EventBus.getDefault().post(new EventPlayAll("RankingFragment"));
            }
        });
        iv_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Downloading is only requested through the bus, tagged with this fragment's name,
                // so that subscribers can tell which list it refers to.
                EventBus.getDefault().post(new EventDownloadALL("RankingFragment"));
            }
        });

        ctv_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String title = getActivity().getResources().getString(com.dianyinge.com.R.string.app_name);
                ShareDialog.show(getActivity(), rootView, "http://www.share-site.example/", "0", "", title, "", "悦耳聆听-悦享生活", "", "");
            }
        });

    }

    private void setTopTitle() {
        // Only statuses 1 to 5 and 20 set a title; any other value leaves the layout's default
        // text. Only status 20 also fills in the date.
        if (status == 1) {
            tv_top_name.setText("新歌推荐榜");
        } else if (status == 2) {
            tv_top_name.setText("热歌TOP500");
        } else if (status == 3) {
            tv_top_name.setText("歌曲收藏榜");
        } else if (status == 4) {
            tv_top_name.setText("歌曲点赞榜");
        } else if (status == 5) {
            tv_top_name.setText("歌曲下载榜");

        } else if (status == 20) {
            tv_top_name.setText("今日专属推荐");
            // The pattern dd/MM always gives two-digit day and month, such as 07/03, so the span
            // over indexes 0 to 2 covers exactly the day.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM");
            String date = simpleDateFormat.format(new Date());
            SpannableStringBuilder style = new SpannableStringBuilder(date);
            // The day is drawn at 2.1 times tv_date's own text size, rounded; for example, a size
            // of 20 px becomes 42 px.
            int size = (int) Math.round(tv_date.getTextSize() * 2.1);
            style.setSpan(new AbsoluteSizeSpan(size), 0, 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);// 放大日期的前两个字符（日）
            tv_date.setText(style);

        }
    }

    @Override
    public void onDestroyView() {
        // Unregistering comes before unbinding, so that no main-thread event reaches
        // onEventSetContainer after sll is cleared.
        EventBusHelper.unregister(this);
        ButterKnife.unbind(this);
        super.onDestroyView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSetContainer(EventSetContainer event) {
        // Only containers posted with status 3 are used; the header then collapses against the
        // view carried by that event.
        if (event.getStatus() == 3) {
            sll.getHelper().setCurrentScrollableContainer(event.getView());
        }
    }

    @Override
    public boolean onBackPressed() {
        return false;
    }

}
