/*
 * Lets the user pick a local audio file from a scanned list and hands the choice back over the
 * event bus. onCreate shows a loading view and asks MusicApi for a scan; the result arrives as an
 * EventLocalMusic on the main thread, replaces the contents of musicList and refreshes the list.
 * Tapping a row checks that the file exists and that its name carries an mp3 or flac marker before
 * posting EventSelectedLocalMusic and closing. The activity registers with the bus on create and
 * unregisters on destroy, so scan results reach it only while it is alive.
 */
package com.norronia.yueyue.electric.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.library.MixedMusicAdapter;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeNoFragmentActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.local_music.EventLocalMusic;
import com.norronia.yueyue.electric.entity.event_bus.local_music.EventSelectedLocalMusic;
import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.BottomView;
import com.norronia.yueyue.electric.widget.loading.LoadView;
import com.norronia.yueyue.electric.widget.myBGA.BGARefreshLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScanLocalActivity extends BaseSwipeNoFragmentActivity {

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.bga_local)
    BGARefreshLayout bga_local;

    @Bind(R.id.rv_local)
    RecyclerView rv_local;

    @Bind(R.id.load_view)
    LoadView load_view;

    // 扫描到的本地音乐
    List<LocalMusic> musicList;
    
    /**
     * Stays null until the first scan result; refreshMusicList uses that null state to tell a
     * first load from a refresh.
     */
    MixedMusicAdapter adapter;
    // 列表底部提示View
    private BottomView bottomView;
    
    public ScanLocalActivity() {
        // Allocated once and never reassigned, because the adapter is given this same list object;
        // later results are copied into it rather than assigned.
        musicList = new ArrayList<>();
    }

    /** 扫描本地Music */
    private void scanLocalMusic(){
        // Returns nothing; the list is filled only when an EventLocalMusic reaches
        // onEventLocalMusic.
        MusicApi.getInstance().loadLocalMusic();
    }

    /** 加载扫描到的本地音乐数据 */
    private void refreshMusicList() {
        // 首次加载或刷新数据
        if (adapter == null) {
            WrapContentLinearLayoutManager linearLayoutManager = new WrapContentLinearLayoutManager(this);
            rv_local.setLayoutManager(linearLayoutManager);
            // The adapter receives musicList itself, so later clear and addAll calls on that list
            // appear after notifyDataSetChanged without handing over new data.
            adapter = new MixedMusicAdapter<LocalMusic>(R.layout.item_review);
            adapter.setNewData(musicList);
            rv_local.setAdapter(adapter);
            setItemClickListener();
            // The footer is created only in this first-load branch; the status text below can use
            // it because the first call through onEventLocalMusic always takes this branch.
            bottomView = new BottomView(this);
            adapter.addFooterView(bottomView);
        } else {
            adapter.notifyDataSetChanged();
        }

        load_view.setVisibility(View.GONE);
        // An empty scan shows a no-songs message in the footer; any non-empty result clears the
        // footer text.
        if (musicList.size()==0) {
            bottomView.setCompletedNone("没扫描到歌曲");
        }else
            bottomView.setCompletedText("");
    }

    /** 设置Item的点击事件 */
    private void setItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position is used directly as an index into musicList, whose order matches the
                // adapter rows.
                String url = musicList.get(position).getUrl();
                File file = new File(url);
                if (file.exists()) {
                    String name = file.getName();
                    // This is a substring match in all-lower or all-upper case, so "song.mp3" and
                    // "SONG.FLAC" pass while "song.Mp3" does not, and any name containing "flac"
                    // anywhere passes.
                    if (name.contains("mp3")||name.contains("MP3")||name.contains("flac")||name.contains("FLAC"))
                    {
                        // 发送选中的音樂對象
                        EventBus.getDefault().post(new EventSelectedLocalMusic(musicList.get(position)));
                        // The selection is posted before finish so subscribers receive it; this
                        // screen keeps no copy.
                        finish();
                    }else{
                        CustomToast.instance.showMessage("请上传MP3格式音频文件");
                    }
                }else{
                    CustomToast.instance.showMessage("文件不存在");
                }
            }
        });
    }

    /** 设置返回按钮点击监听 */
    private void setBackClickListener() {
        //返回键点击监听
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /** 初始化加载View */
    private void initLoadView(){
        load_view.setVisibility(View.VISIBLE);
        load_view.showLoading(this, new LoadView.RetryListener() {
            @Override
            public void onRetry() {
                // Retry reruns the scan; the loading view stays visible until a result arrives and
                // refreshMusicList hides it.
                scanLocalMusic();
            }
        });
    }

    /**
     * 初始化标题栏
     */
    private void initTitle(){
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText("音乐选择");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.setup(this);
        setContentView(R.layout.activity_scan_local);
        // Views must be bound before the init methods touch them, and the bus registration comes
        // before scanLocalMusic so the result event has this activity as a subscriber.
        ButterKnife.bind(this);
        EventBusHelper.register(this);

        initTitle();
        initLoadView();
        setBackClickListener();
        scanLocalMusic();
    }

    @Override
    protected void onDestroy() {
        // Unregistering before super.onDestroy means a scan result that arrives later is no longer
        // delivered to this closed screen.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * EventBus事件监听Local歌曲的返回
     * @param event 本地歌曲事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLocalMusic(EventLocalMusic event) {
        // Clearing and refilling in place keeps the adapter's reference to musicList valid; an
        // empty event list leads to the empty-footer message.
        musicList.clear();
        musicList.addAll(event.getList());
        refreshMusicList();
    }

    
}
