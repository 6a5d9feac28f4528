/*
 * Shows the current playback queue in a popup over a dimmed activity. From it the user can switch
 * play mode, clear the queue, delete or jump to items, and add the whole queue to a music box. The
 * constructor inflates and binds the views, registers on the event bus, then wires listeners,
 * builds the list and sets window options. The adapter is built over the list from
 * MusicPlayService.instance.getPlayList(), so each change made through the service is followed by
 * a count-label refresh and notifyDataSetChanged. Play mode is kept in shared preferences under
 * "play_model"; dismiss unbinds and unregisters, and the dismiss listener undoes the dimming done
 * in showAtLocation.
 */
package com.norronia.yueyue.electric.widget.popup;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.adapter.play.PlayListAdapter;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.service.MusicPlayService;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.ResUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.f.playback.MusicBoxManager;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.adaptive.CustomDrawableTextView;
import com.norronia.yueyue.electric.widget.loading.CommonDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PlayListPopupWindow extends PopupWindow {

    @Bind(R.id.tv_title_tip)
    TextView tv_title_tip;

    @Bind(R.id.iv_play_model)
    ImageView iv_play_model;

    @Bind(R.id.tv_play_model)
    TextView tv_play_model;

    @Bind(R.id.tv_play_size)
    TextView tv_play_size;

    @Bind(R.id.iv_play_collection_all)
    CustomDrawableTextView iv_play_collection_all;

    @Bind(R.id.ll_delete)
    View ll_delete;

    @Bind(R.id.rv_play_list)
    RecyclerView rv_play_list;

    /**
     * Host activity, used for inflating, toasts and the confirm dialog, and for changing its
     * window alpha on show and dismiss.
     */
    Activity activity;

    /**
     * Stays null until initRecyclerView runs near the end of the constructor; the click handlers
     * use it, which works because clicks can only arrive after construction.
     */
    PlayListAdapter adapter;

    public PlayListPopupWindow(final Activity activity){
        super(activity);

        this.activity=activity;

        //1、找到根View
        View mPopView = LayoutInflater.from(activity).inflate(R.layout.popup_play_list, null);
        setContentView(mPopView);
        // Must come before any use of the bound fields below, which are null until this fills them
        // from mPopView.
        ButterKnife.bind(this, mPopView);
        // Paired with the unregister in dismiss; onEventFirstPrePlay only receives posts while the
        // popup is registered.
        EventBusHelper.register(this);

        //2、设置布局数据
        //初始化播放模式
        tv_play_size.setText("(" + MusicPlayService.instance.getPlayList().size() + "首)");
        // Reads the saved mode, 0 when none was saved, and shows it without a toast;
        // updatePlayModel also writes the value back.
        int playModel = SpUtils.getIntDefault("play_model", 0);
        updatePlayModel(tv_play_model, playModel, false);
        //读取用户VIP状态（结果未使用）
        UserInfo userInfo = MusicStore.getInstance().getUserInfo();
        if (userInfo != null) {
            "1".equals(userInfo.getVip_status());
        }

        //3、设置监听
        //切换播放模式
        iv_play_model.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int playModel = SpUtils.getIntDefault("play_model", 0);
                int delta = 1;
                // Cycles the mode: 0 becomes 1, 1 becomes 2, and 2 becomes 0 because 3 exceeds 2.
                // The new mode is shown with a toast and saved.
                playModel = playModel + delta <= 2 ? playModel + delta : 0;
                updatePlayModel(tv_play_model, playModel, true);
            }
        });
        //清空播放列表
        ll_delete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final CommonDialog commonDialog = new CommonDialog(activity);
                commonDialog.setSureListener(new CommonDialog.ActionListener() {
                    @Override
                    public void onAction() {
                        // Runs only after the user confirms in the dialog; the service empties the
                        // queue, then the label and list are refreshed from the new size of 0.
                        MusicPlayService.instance.clearPlayer();
                        tv_play_size.setText("(" + MusicPlayService.instance.getPlayList().size() + "首)");
                        adapter.notifyDataSetChanged();
                    }
                });
                commonDialog.setTitle("提示");
                commonDialog.setIntro("确定清空播放列表?");
                commonDialog.show();
            }
        });
        //添加全部到音乐盒
        iv_play_collection_all.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String uid = SpUtils.getStringDefault("uid", "");
                // An empty saved uid means no one is logged in, so a toast and the login screen
                // replace the action.
                if ("".equals(uid)) {
                    CustomToast.instance.showShort(activity, "请先登录");
                    LoginNavigator.startLoginActivity();
                    return;
                }
                // An empty queue has nothing to add, so the popup stays open with a toast.
                if(MusicPlayService.instance.getPlayList().size()==0){
                    CustomToast.instance.showShort(activity,"还没有歌曲哦");
                    return;
                }

                // Dismissing first also unbinds the views and unregisters events, before the
                // add-to-box popup opens anchored on v.
                dismiss();

                // The whole queue goes through MusicBoxManager.joinMusicIds to build the id
                // argument for the add-to-box popup.
                MusicBoxManager.getInstance().showAddToBoxPopup(v, MusicBoxManager.joinMusicIds(MusicPlayService.instance.getPlayList()));
            }
        });

        initRecyclerView();

        //PopWindow常用设置↓↓
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);       // 设置弹出窗体的宽
        this.setHeight(ResUtils.getDimenPx(R.dimen.dp_472));      // 设置弹出窗体的高
        this.setFocusable(true);                                  // 设置弹出窗体可点击
        this.setBackgroundDrawable(new ColorDrawable(Color.BLACK));//背景为黑色
        this.setOutsideTouchable(true);                           // 设置弹出窗体可以触摸外部
        this.setAnimationStyle(R.style.Animation_up_down);        //设置弹出的动画效果

        //消除背景阴影
        this.setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = activity.getWindow().getAttributes();
                params.alpha = 1.0f;
                activity.getWindow().setAttributes(params);
            }
        });
    }


    /**
     * 设置列表适配器监听
     */
    private void setAdapterListeners(){
        //设置列表项监听
        adapter.setOnItemClickListener(new PlayListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                // The position is the adapter row index and is passed straight to the service as a
                // queue index.
                MusicPlayService.instance.playAt(position);
            }
        });
        //设置右侧删除按钮监听
        adapter.setOnDeleteClickListener(new PlayListAdapter.OnDeleteClickListener() {
            @Override
            public void onDeleteClick(int position) {
                // Removes the entry from the service queue, then refreshes the count and rebinds
                // all rows, so the row positions match the shortened queue again.
                MusicPlayService.instance.removeAt(position);
                tv_play_size.setText("(" + MusicPlayService.instance.getPlayList().size() + "首)");
                adapter.notifyDataSetChanged();
            }
        });
    }


    /**
     * 初始化列表
     */
    private void initRecyclerView(){

        WrapContentLinearLayoutManager linearLayoutManager=new WrapContentLinearLayoutManager(activity);
        rv_play_list.setLayoutManager(linearLayoutManager);
        //加入数据
        adapter =new PlayListAdapter<>(activity, MusicPlayService.instance.getPlayList());
        // Listeners are attached before setAdapter, so they are in place before any row is bound.
        setAdapterListeners();
        rv_play_list.setAdapter(adapter);
        //滚动到当前播放的位置
        rv_play_list.scrollToPosition(MusicPlayService.instance.getPlayIndex());
    }

    /**
     * 更新播放模式
     * @param iv 显示播放模式文字的控件
     * @param playModel 播放模式：0列表循环，1单曲循环，2随机播放
     * @param toast 是否弹出提示
     */
    private void updatePlayModel(TextView iv, int playModel, boolean toast) {
        // For a mode other than 0, 1 or 2 the icon is left as it was and the label and toast text
        // stay empty, but the value is still saved.
        String tip = "";
        if (playModel == 0) {
            iv_play_model.setImageResource(R.drawable.icon_loop_play);
            tip = "列表循环";
        } else if (playModel == 1) {
            iv_play_model.setImageResource(R.drawable.icon_single_play);
            tip = "单曲循环";
        } else if (playModel == 2) {
            iv_play_model.setImageResource(R.drawable.icon_random_play);
            tip = "随机播放";
        }
        // 弹提示
        if (toast) CustomToast.instance.showShort(activity, tip);
        iv.setText(tip);
        // Because the value is saved here, the click handler reads back the mode just applied when
        // it computes the next one.
        SpUtils.putIntDefault("play_model", playModel);
    }




    @Override
    public void dismiss() {
        // After this the bound fields are null and events stop arriving; super.dismiss then fires
        // the dismiss listener that restores the window alpha.
        ButterKnife.unbind(this);
        EventBusHelper.unregister(this);
        super.dismiss();
    }

    /**
     * Delivered on the main thread because the handler touches the list view and adapter.
     */
    @Subscribe(threadMode = ThreadMode.MAIN) // MAIN MAIN_ORDERED POSTING BACKGROUND ASYNC
    public void onEventFirstPrePlay(EventFirstPrePlay eventFirstPrePlay) {
        // Nothing to mark or scroll to when the queue is empty.
        if (MusicPlayService.instance.getPlayList().size() == 0) return;

        String musicId = eventFirstPrePlay.getBaseMusic().getId();
        int playIndex = eventFirstPrePlay.getPosition();
        // Hands the queue, list view, adapter, new index and music id to the service to update the
        // playing row, then scrolls to that index.
        MusicPlayService.instance.notifyPlayingChanged(MusicPlayService.instance.getPlayList(), rv_play_list, adapter, playIndex, musicId);
        rv_play_list.scrollToPosition(playIndex);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        super.showAtLocation(parent, gravity, x, y);
        // Dims the activity behind the popup to half opacity; the dismiss listener sets it back to
        // 1.0.
        WindowManager.LayoutParams params = activity.getWindow().getAttributes();
        params.alpha=0.5f;
        activity.getWindow().setAttributes(params);
        return;
    }
}
