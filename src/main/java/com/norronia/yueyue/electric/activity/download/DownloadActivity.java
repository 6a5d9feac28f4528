/*
 * Batch-selection screen for downloading songs: it lists songs, lets the user select all, none or
 * single items, and starts a download of the selected ones. The song list arrives as a sticky
 * event that has to be delivered before the list view is built. The adapter and this activity
 * share the same song objects, and the selected flags on those objects drive both the title text
 * and which songs are downloaded. Selection changes made on single items come back as an update
 * event, which recounts the selections and refreshes the title bar.
 */
package com.norronia.yueyue.electric.activity.download;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.baseActivity.BaseSwipeActivity;
import com.norronia.yueyue.electric.adapter.download.DownloadAdapter;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventGoDownload;
import com.norronia.yueyue.electric.entity.event_bus.download.EventUpdateDownloadSelected;
import com.norronia.yueyue.electric.util.activity.ActivityHelper;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.utils.download.DownloadUtils;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class DownloadActivity extends BaseSwipeActivity {

    @Bind(R.id.iv_back_local)
    ImageView iv_back_local;

    @Bind(R.id.rv_download)
    RecyclerView rv_download;

    @Bind(R.id.ll_download)
    LinearLayout ll_download;

    @Bind(R.id.tv_title_view_right)
    TextView tv_title_view_right;

    @Bind(R.id.tv_title_view_name)
    TextView tv_title_view_name;

    @Bind(R.id.rl_title_view)
    RelativeLayout rl_title_view;

    /**
     * Filled by onEventGoDownload; the adapter, the select-all toggle, the download button and the
     * count update all read and change the selected flag on these same items.
     */
    List<BaseMusic> musicList;

    DownloadAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ActivityHelper.initWindow(this);
        setContentView(com.dianyinge.com.R.layout.activity_download);
        ButterKnife.bind(this);
        // Registering here delivers a pending sticky EventGoDownload at once on the main thread,
        // which sets musicList before initRecyclerView hands it to the adapter below; registering
        // after initRecyclerView would give the adapter a null list.
        EventBusHelper.register(this);

        setTitleTexts("批量操作", "全选");

        initRecyclerView();

        initListeners();
    }

    @Override
    protected void onDestroy() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroy();
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        // Builds the layout manager and adapter only the first time; later calls just refresh the
        // existing adapter from the shared list.
        if (adapter == null) {

            WrapContentLinearLayoutManager manager = new WrapContentLinearLayoutManager(this);
            rv_download.setLayoutManager(manager);
            rv_download.setHasFixedSize(true);
            rv_download.setNestedScrollingEnabled(false);

            adapter = new DownloadAdapter(this, musicList);
            rv_download.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 注册一些点击事件
     */
    private void initListeners() {
        iv_back_local.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        tv_title_view_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                String followTitle;
                boolean isSelected;
                // The button's current label decides the action: 全选 selects all and flips the
                // label to 全不选, while 全不选 or any other label clears every selection and sets the
                // label back to 全选.
                if (tv_title_view_right.getText().equals("全选")) {
                    isSelected = true;
                    followTitle = "全不选";
                } else if (tv_title_view_right.getText().equals("全不选")) {
                    isSelected = false;
                    followTitle = "全选";
                } else {
                    isSelected = false;
                    followTitle = "全选";
                }

                //设置是否被选中
                for (int i = 0; i < musicList.size(); i++) {
                    musicList.get(i).setSelected(isSelected);
                }
                adapter.notifyDataSetChanged();

                // Selecting all makes the count the whole list size, so 12 songs give 已选定12首;
                // clearing resets the title to 批量操作.
                String title = "已选定" + musicList.size() + "首";
                if (!isSelected) {
                    title = "批量操作";
                }
                setTitleTexts(title, followTitle);
            }
        });

        ll_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<BaseMusic> validMusicList = new ArrayList<>();
                validMusicList.clear();

                StringBuffer sb = new StringBuffer();
                for (int i = 0; i < musicList.size(); i++) {
                    BaseMusic item = musicList.get(i);
                    if (item.isSelected()) {
                        String id = item.getId() + ",";
                        sb.append(id);
                        validMusicList.add(item);
                    }
                }
                // Selected ids are joined with a trailing comma, so ids 3 and 7 give "3,7,", which
                // is trimmed to "3,7" below. The empty check has to come first, because with
                // nothing selected lastIndexOf returns -1 and the substring call would throw.
                String ids = sb.toString();
                if (TextUtils.isEmpty(ids)) {
                    CustomToast.instance.showShort(DownloadActivity.this, "请至少选择一首歌曲");
                    return;
                }
                ids = ids.substring(0, ids.lastIndexOf(","));
                DownloadUtils.getInstance().startDownload(view, ids, validMusicList);
            }
        });
    }

    /**
     * 设置上方显示文字
     */
    private void setTitleTexts(String title, String btnName) {
        tv_title_view_name.setVisibility(View.VISIBLE);
        tv_title_view_name.setText(title);

        tv_title_view_right.setVisibility(View.VISIBLE);
        tv_title_view_right.setText(btnName);
    }

    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEventGoDownload(EventGoDownload obj) {
        // Removing the sticky event stops a later registration from receiving the same list again.
        EventBus.getDefault().removeStickyEvent(EventGoDownload.class);
        musicList = obj.getList();
    }

    /**
     * 修改上方显示的文字
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUpdateDownloadSelected(EventUpdateDownloadSelected obj) {
        // Recounts the selected flags over the whole list instead of reading them from the event,
        // so the title follows the items' current state. For example, 3 of 10 selected gives 已选定3首
        // with the button showing 全选, and 10 of 10 switches the button to 全不选.
        int selectNum = 0; //选中数量
        for (int i = 0; i < musicList.size(); i++) {
            BaseMusic item = musicList.get(i);
            if (item.isSelected()) {
                selectNum++;
            }
        }

        String title = "批量操作";
        String btnName = "全选";
        if (selectNum != 0) {
            title = "已选定" + selectNum + "首";
        }

        if (selectNum == musicList.size()) {
            btnName = "全不选";
        }
        setTitleTexts(title, btnName);
    }
}
