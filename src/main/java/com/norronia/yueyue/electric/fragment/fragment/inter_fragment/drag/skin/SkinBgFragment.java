/*
 * Shows skin backgrounds in a three-column grid and records the chosen position under the
 * preference key "skin_position". Position 0 opens the system image picker and, once a readable
 * image comes back, stores its path under "skin_path"; other positions are stored directly. Each
 * change made here is broadcast as EventSkinSelected. This fragment also receives that event,
 * re-reads the preference and redraws the grid, while EventChangeSkinColor redraws only the
 * selected cell. The fragment is on the event bus from onCreateView until onDestroyView.
 */
package com.norronia.yueyue.electric.fragment.fragment.inter_fragment.drag.skin;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.play.PlayRightSkinAdapter;
import com.norronia.yueyue.electric.base.fragment.BaseBackPressFragment;
import com.norronia.yueyue.electric.entity.event_bus.EventSkinSelected;
import com.norronia.yueyue.electric.entity.event_bus.skin.EventChangeSkinColor;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.image.ImageEncoder;

import java.io.File;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SkinBgFragment extends BaseBackPressFragment {

    View rootView;
    PlayRightSkinAdapter adapter;

    /**
     * Mirrors "skin_position": it is 1 when nothing has been saved yet, and 0 for an image picked
     * from the gallery.
     */
    int selectedIndex;

    @Bind(R.id.rv_play_right) RecyclerView rv_play_right;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_play_right,null,false);

        ButterKnife.bind(this,rootView);
        EventBusHelper.register(this);

        //获取上一次选择的皮肤位置
        selectedIndex = SpUtils.getIntDefault("skin_position",1);

        //刷新适配器
        refreshAdapter();

        return rootView;
    }

    @Override
    public void onDestroyView() {
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.onDestroyView();
    }

    /**
     * 刷新皮肤适配器
     */
    private void refreshAdapter() {
        // Only the first call builds the layout manager and adapter, with the click listener set
        // before setAdapter; later calls just notify the existing adapter.
        if (adapter == null) {
            //适配器
            GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(),3);
            rv_play_right.setLayoutManager(gridLayoutManager);
            adapter = new PlayRightSkinAdapter(getActivity());

            //点击监听
            setItemClickListener();

            //设置适配器
            rv_play_right.setAdapter(adapter);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    private void setItemClickListener() {
        adapter.setOnSkinClickListener(new PlayRightSkinAdapter.OnSkinClickListener() {
            @Override
            public void onSkinClick(int position) {
                //0为选择其他图片
                if (position == 0) {
                    Intent intent = new Intent(Intent.ACTION_PICK,null);
                    intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,"image/*");//打开手机图片文件夹返回
                    startActivityForResult(intent,1000);
                } else {
                    //其他皮肤图片
                    if (selectedIndex == position) return;//重复选择没有作用
                    selectedIndex = position;
                    SpUtils.putIntDefault("skin_position",position);
                    //发送变更皮肤事件
                    EventBus.getDefault().post(new EventSkinSelected());
                }
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only a successful result for request 1000 that carries data is handled; any other result
        // goes to super alone.
        if (resultCode == Activity.RESULT_OK && requestCode == 1000 && data != null) {
            Uri uri = data.getData();
            File file = ImageEncoder.toFile(uri,getActivity());
            // A pick that could not be read leaves the skin unchanged.
            if (file == null) {
                super.onActivityResult(requestCode, resultCode, data);
                return;
            }

            //设置保存信息
            SpUtils.putIntDefault("skin_position",0);
            SpUtils.putStringDefault("skin_path",file.getAbsolutePath());
            selectedIndex = 0;

            //发送变更皮肤事件
            EventBus.getDefault().post(new EventSkinSelected());
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventChangeSkinColor(EventChangeSkinColor event) {
        adapter.notifyItemChanged(selectedIndex);//刷新选中选项的颜色
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventSkinSelected(EventSkinSelected event) {
        // Reading from preferences rather than from the event lets a selection saved by any poster
        // of this event show up here.
        selectedIndex = SpUtils.getIntDefault("skin_position",1);//获取选中位置

        adapter.notifyDataSetChanged();
    }

    /**
     * Never consumes back, so SlidingPaneHolder.handleBackPress opens the pane and removes this
     * fragment.
     */
    @Override
    public boolean onBackPressed() {
        return false;
    }
}
