/*
 * Shows a bottom popup listing the current user's music boxes, led by one blank entry, and reports
 * taps through listener interfaces. The constructor binds views and registers for EventBus events.
 * It then either fills the list from the MusicStore cache or shows a loading view and requests the
 * boxes from MusicApi under this class's TAG. The matching list or failure event, delivered on the
 * main thread, fills the adapter or shows the failed state. dismiss unbinds views and unregisters
 * from EventBus; its listener restores the activity alpha and notifies dismissListener.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.musicbox.MusicBoxAdapter;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.GridDividerDecoration;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.loading.LoadView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ShowSelectedBoxPopup extends PopupWindow {
    Activity activity;
    /**
     * Sent with each load request and compared with the tag on incoming events, so results
     * requested by other callers are ignored.
     */
    String TAG = ShowSelectedBoxPopup.class.getSimpleName();

    public interface DismissListener {
        void onDismiss();
    }

    @Bind(R.id.recyclerView)
    RecyclerView recyclerView;
    @Bind(R.id.load_view)
    LoadView load_view;

    /**
     * Adapter data; index 0 holds the blank MusicBox added ahead of the loaded boxes.
     */
    private ArrayList<MusicBox> musicBoxes = new ArrayList<>();
    private MusicBoxAdapter adapter = null;

    ClickListener clickListener;
    ItemClickListener itemClickListener;
    DismissListener dismissListener;

    public ShowSelectedBoxPopup(Activity mContext) {
        super(mContext);
        activity = mContext;

        View view = LayoutInflater.from(mContext).inflate(R.layout.popup_box, null);
        setContentView(view);
        ButterKnife.bind(this, view);
        // Registered here and unregistered only in dismiss, so a popup that is built but never
        // dismissed stays subscribed.
        EventBusHelper.register(this);

        List<MusicBox> list = MusicStore.getInstance().getMusicBoxes();
        // With no cached list, the load view covers the list and a request is sent; its result
        // arrives later through onEventMusicBoxList or onEventMusicBoxListIOE.
        if(list == null){
            load_view.setVisibility(View.VISIBLE);
            load_view.showLoading(mContext, new LoadView.RetryListener() {
                @Override
                public void onRetry() {
                    // Retry repeats the same request with the same TAG, so its result goes through
                    // the same event handlers.
                    MusicApi.getInstance().loadCurrentUserMusicBoxes(true,TAG,1);
                }
            });
            MusicApi.getInstance().loadCurrentUserMusicBoxes(true,TAG,1);
        }else{
            musicBoxes.add(new MusicBox());
            musicBoxes.addAll(list);
            updateAdapter();
        }

        this.setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        // Fixed height from the dp_320 dimension, truncated to whole pixels.
        this.setHeight((int) mContext.getResources().getDimension(R.dimen.dp_320));
        this.setFocusable(true);// 设置弹出窗体可点击
        this.setBackgroundDrawable(new ColorDrawable(0x00000000));// 透明背景
        this.setOutsideTouchable(true);
        this.setAnimationStyle(R.style.Animation_up_down);
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                Window window = activity.getWindow();
                WindowManager.LayoutParams params = window.getAttributes();
                params.alpha = 1f;
                window.setAttributes(params);
                // Called after the alpha is restored to 1.
                if(dismissListener != null)
                    dismissListener.onDismiss();
            }
        });

    }

    private void initItemClickListener() {
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MusicBox box = (MusicBox) adapter.getItem(position);
                // Entries with a null or empty id close the popup and go to clickListener. Entries
                // with an id close it and go to itemClickListener only when one is set; otherwise
                // the tap does nothing.
                if(TextUtils.isEmpty(box.getId())){
                    dismiss();
                    if(clickListener != null)
                        clickListener.onClick(view);
                }else{
                    if(itemClickListener != null) {
                        // Dismissed before the callback, so the callback runs with views already
                        // unbound and EventBus unregistered.
                        ShowSelectedBoxPopup.this.dismiss();
                        itemClickListener.onItemClick(view, position, box, box.getId());
                    }
                }
            }
        });
    }

    private void updateAdapter() {
        // The layout manager, divider and adapter are set up only on the first call; later calls
        // only refresh the data.
        if (adapter == null) {
            recyclerView.setLayoutManager(new WrapContentLinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false));
            recyclerView.addItemDecoration(GridDividerDecoration.newHorizontal(activity,
                    0,(int)activity.getResources().getDimension(R.dimen.dp_14)));
            adapter = new MusicBoxAdapter(R.layout.item_music_box, false);
            initItemClickListener();
            recyclerView.setAdapter(adapter);
        }
        if (musicBoxes != null && musicBoxes.size() > 0) {
            adapter.setNewData(musicBoxes);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    public void setClickListener(ClickListener listener){
        clickListener = listener;
    }

    public void setItemClickListener(ItemClickListener listener){
        itemClickListener = listener;
    }

    public interface ClickListener{
        void onClick(View v);
    }

    public interface ItemClickListener{
        void onItemClick(View v,int position,MusicBox box,String boxId);
    }

    @Override
    public void dismiss() {
        ButterKnife.unbind(this);
        // After this, a load result that arrives once the popup is closed is not delivered to it.
        EventBusHelper.unregister(this);
        super.dismiss();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxList(EventMusicBoxList list) {
        if(!TextUtils.equals(list.getTagClass(),TAG))
            return;
        load_view.setVisibility(View.GONE);
        List<MusicBox> boxes = list.getList();
        // Appends a blank entry and then the received boxes; for example, 3 boxes give a 4-row
        // list with the blank row first.
        musicBoxes.add(new MusicBox());
        musicBoxes.addAll(boxes);
        updateAdapter();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMusicBoxListIOE(EventMusicBoxListIOE list) {
        if(!TextUtils.equals(list.getTagClass(),TAG))
            return;
        // Keeps the load view shown, in its failed state; the list is left as it was.
        load_view.setVisibility(View.VISIBLE);
        load_view.setLoadFailed(activity);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);

        Window window = activity.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Half alpha while shown, restored to 1 in the dismiss listener.
        params.alpha = 0.5f;
        window.setAttributes(params);
    }
}
