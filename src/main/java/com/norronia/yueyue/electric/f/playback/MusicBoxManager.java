/*
 * Adds songs to the user's music boxes through a single process-wide instance. The popup entry
 * point first checks that a user is stored as logged in. It then opens a box picker over the
 * current activity, which can send the add request or open the screen for creating a box. The
 * instance registers with EventBus when it is built, and the add outcome comes back as events
 * handled on the main thread: a success shows a toast and reloads the user's boxes, and a failure
 * shows the event's message.
 */
package com.norronia.yueyue.electric.f.playback;

import android.content.Intent;
import android.view.Gravity;
import android.view.View;

import com.dianyinge.com.R;
import com.norronia.yueyue.electric.activity.music_box.MusicBoxCreateActivity;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.application.ActivityStack;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBoxIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.popup.ShowSelectedBoxPopup;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MusicBoxManager {

    /**
     * The field is volatile so the double-checked locking in getInstance never hands another
     * thread a partly built manager.
     */
    private static volatile MusicBoxManager instance;

    private MusicBoxManager() {
        // Registration happens here, so the event handlers below only run once getInstance has
        // been called.
        EventBusHelper.register(this);
    }

    public static MusicBoxManager getInstance() {
        if (instance == null) {
            synchronized (MusicBoxManager.class) {
                if (instance == null) {
                    instance = new MusicBoxManager();
                }
            }
        }
        return instance;
    }

    /**
     * Builds the comma-separated id list that showAddToBoxPopup accepts. For ids 3 and 7 the loop
     * builds "3,7," and the trim gives "3,7". An empty list gives "", and a null list throws.
     */
    public static String joinMusicIds(List<BaseMusic> musics) {
        StringBuffer sb = new StringBuffer();
        for (BaseMusic music : musics) {
            sb.append(music.getId());
            sb.append(",");
        }
        // This drops the single trailing comma. On an empty buffer there is nothing to remove.
        if (sb.length() > 1) {
            sb.deleteCharAt(sb.length() - 1);
        }

        return sb.toString();
    }

    /**
     * @param ids 支持一首或多首，以逗号分隔
     */
    public void showAddToBoxPopup(View target, final String ids) {
        // An empty stored uid means nobody is logged in, so the user is sent to the login screen
        // and no popup opens.
        String uid = SpUtils.getStringDefault("uid", "");
        if ("".equals(uid)) {
            CustomToast.instance.showShort(BaseApplication.instance, "请先登录");
            LoginNavigator.startLoginActivity();
        } else {
            // The popup is tied to whatever activity is on top of ActivityStack when this runs,
            // not to the activity that owns target.
            ShowSelectedBoxPopup popup = new ShowSelectedBoxPopup(ActivityStack.getInstance().currentActivity());
            popup.setItemClickListener(new ShowSelectedBoxPopup.ItemClickListener() {
                @Override
                public void onItemClick(View view, int position, MusicBox myLibItem, String addMusicBoxIds) {
                    // The chosen box ids are sent together with every song id passed to
                    // showAddToBoxPopup. The position and box arguments are not used.
                    MusicApi.getInstance().addMusicToBox(ids, addMusicBoxIds);
                }
            });
            popup.setClickListener(new ShowSelectedBoxPopup.ClickListener() {
                @Override
                public void onClick(View view) {
                    // The top activity is looked up again on each click, so the new screen starts
                    // from whichever activity is current at that moment.
                    Intent intent = new Intent(ActivityStack.getInstance().currentActivity(), MusicBoxCreateActivity.class);
                    ActivityStack.getInstance().currentActivity().startActivity(intent);
                    // The new screen fades in, and the exit animation of 0 turns off the default
                    // exit transition.
                    ActivityStack.getInstance().currentActivity().overridePendingTransition(R.anim.in_alpha, 0);
                }
            });
            popup.showAtLocation(target, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicToBox(EventAddMusicToBox event) {
        CustomToast.instance.showMessage("添加成功");
        // After a successful add, the current user's box list is reloaded so other screens can
        // pick up the change.
        MusicApi.getInstance().loadCurrentUserMusicBoxes(false, "CollectionUtils", 1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventAddMusicToBoxIOE(EventAddMusicToBoxIOE event) {
        CustomToast.instance.showMessage(event.getMsg());
    }
}
