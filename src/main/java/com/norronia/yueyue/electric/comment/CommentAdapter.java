/*
 * Binds comment rows (avatar, name, time, emoticon content, zan count and toggle) and sends zan
 * and unzan requests through MusicApi, whose results come back as EventBus events. convert fills
 * each row and attaches a fresh ZanClickListener that holds that row's button and Comment. On
 * click the listener registers itself on the bus and sends the request. Its four subscriber
 * methods match each result by type, typeId and comment id, then unregister and close the loading
 * dialog. The type and typeId set through setType and setTypeId go out with each request and are
 * used for matching, so they must be set before any click.
 */
package com.norronia.yueyue.electric.comment;

import android.view.View;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.LayoutRes;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZan;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanCancel;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanIOE;
import com.norronia.yueyue.electric.entity.normal_entity.comment.Comment;
import com.norronia.yueyue.electric.util.LoginNavigator;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.ViewBinder;
import com.norronia.yueyue.electric.anim.AnimUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.widget.CustomToast;
import com.norronia.yueyue.electric.widget.emotion.EmoticonsTextView;
import com.norronia.yueyue.electric.widget.loading.LoadingDialog;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CommentAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {

    /**
     * Sent with every zan request and compared against each result event; both stay empty until
     * setType and setTypeId are called.
     */
    String type = "";
    String typeId = "";

    public CommentAdapter(@LayoutRes int layoutResId) {
        super(layoutResId);
    }

    /**
     * Shows zanStatus on the button: "1" checks it, and plays the like animation only when scale
     * is true, as after a successful zan; any other value, including "2", unchecks it.
     */
    private void setZanState(CompoundButton zan, String zanStatus, boolean scale) {
        if ("1".equals(zanStatus)) {
            // 已点赞
            if (scale) {
                AnimUtils.playLikeAnim(zan); // 被点赞时动画
            }
            zan.setChecked(true);
        } else {
            // 未点赞
            zan.setChecked(false);
        }
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof Comment) {
            Comment comment = (Comment) item;

            ImageView avatar = helper.getView(R.id.iv_comment_path);
            TextView singerName = helper.getView(R.id.tv_comment_singer_name);
            TextView createTime = helper.getView(R.id.tv_comment_create_time);
            CompoundButton zan = helper.getView(R.id.iv_zan_comment);
            EmoticonsTextView commentContent = helper.getView(R.id.tv_comment_content);
            ViewBinder.loadImage(mContext, avatar, comment.getSinger_path());
            singerName.setText(comment.getSinger_name());
            createTime.setText(comment.getCreatetime());
            commentContent.setText(comment.getContent());
            zan.setText(comment.getZan_num());

            // A null or empty status counts as "2", so the button starts unchecked; scale is false
            // here, so rebinding a row never animates.
            String zanStatus = comment.getZan_status();
            if (zanStatus == null || "".equals(zanStatus)) {
                zanStatus = "2";
            }
            setZanState(zan, zanStatus, false);

            // A new listener on each bind keeps the button and comment it acts on in step with the
            // row, since recycled holders are rebound to other items.
            ZanClickListener zanClickListener = new ZanClickListener();
            zanClickListener.bind(zan, comment);
            zan.setOnClickListener(zanClickListener);
        }
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setTypeId(String typeId) {
        this.typeId = typeId;
    }

    /**
     * One instance per bound row; it is the click listener and, while a request is pending, also
     * an EventBus subscriber.
     */
    public class ZanClickListener implements View.OnClickListener {

        /**
         * Set by bind before the listener is attached; the subscriber methods read the comment's
         * id and update its count and status along with the button.
         */
        CompoundButton zan;
        Comment comment;

        public void bind(CompoundButton zan, Comment comment) {
            this.zan = zan;
            this.comment = comment;
        }

        @Override
        public void onClick(View v) {
            int vId = v.getId();
            if (vId == R.id.iv_zan_comment) {
                // 点赞，先撤销按钮自身的切换，等结果返回后再更新
                zan.setChecked(!zan.isChecked());

                // An empty stored uid means no login, so a toast is shown and the login screen
                // opens without sending anything; the toggle has already been undone above.
                if ("".equals(SpUtils.getStringDefault("uid", ""))) {
                    CustomToast.instance.showWithDuration(mContext, "请先登录", Toast.LENGTH_SHORT);
                    LoginNavigator.startLoginActivity();
                    return;
                }
                String commentId = comment.getId();

                // A null id stops here, before registration, so no listener is left on the bus
                // waiting for a result.
                if (commentId == null) {
                    CustomToast.instance.showShort(mContext, "comment_id为空");
                    return;
                }

                // 监听此事件
                EventBusHelper.register(this);

                // The stored status, not the button's checked state, picks the request: "1" sends
                // unlikeComment, anything else sends likeComment, both with the adapter's type and
                // typeId.
                String zanStatus = comment.getZan_status();

                // The dialog stays up until one of the matching result handlers dismisses it.
                LoadingDialog.show2(mContext, "正在处理..", 1);
                if ("1".equals(zanStatus)) {
                    // 取消点赞
                    MusicApi.getInstance().unlikeComment(type, typeId, commentId);
                } else {
                    // 点赞
                    MusicApi.getInstance().likeComment(type, typeId, commentId);
                }

            }
        }

        // ----------------------------------点赞--------------------------------------------//

        // 点赞成功
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventCommentZan(EventCommentZan event) {
            // Every registered listener receives every result, so the event is matched on type,
            // typeId and comment id; a result for another comment leaves this listener registered
            // and waiting.
            String success_type = event.getType();
            String success_typeId = event.getType_id();
            String success_commentId = event.getComment_id();

            String zan_commentId = comment.getId();

            if (type.equals(success_type) && typeId.equals(success_typeId) && zan_commentId.equals(success_commentId)) {
                // 取消监听
                EventBusHelper.unregister(this);
                LoadingDialog.dismissLoading();
                // 点赞数加1
                String zanNum = comment.getZan_num();
                // A count that isn't an integer is kept as it is: for example "12" becomes "13",
                // while "1.2k" throws, is caught and stays "1.2k".
                try {
                    int tempNum = Integer.parseInt(zanNum);
                    zanNum = String.valueOf(tempNum + 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                comment.setZan_num(zanNum);
                zan.setText(zanNum);

                // 修改点赞状态为1
                comment.setZan_status("1");

                // Passing true plays the like animation as the button is checked.
                setZanState(zan, "1", true);
            }
        }

        // 取消点赞成功
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventCommentZanCancel(EventCommentZanCancel event) {
            String success_type = event.getType();
            String success_typeId = event.getType_id();
            String success_commentId = event.getComment_id();

            String zan_commentId = comment.getId();

            if (type.equals(success_type) && typeId.equals(success_typeId) && zan_commentId.equals(success_commentId)) {
                // 取消监听
                EventBusHelper.unregister(this);
                LoadingDialog.dismissLoading();
                // 点赞数减1
                String zanNum = comment.getZan_num();
                try {
                    // For example "13" becomes "12"; a non-integer count is left unchanged, as in
                    // the zan path.
                    int tempNum = Integer.parseInt(zanNum);
                    zanNum = String.valueOf(tempNum - 1);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
                comment.setZan_num(zanNum);
                zan.setText(zanNum);

                // 修改点赞状态为2
                comment.setZan_status("2");

                // Unchecks the button without animation, matching the status just stored.
                setZanState(zan, "2", false);
            }
        }

        // 点赞失败
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventCommentZanIOE(EventCommentZanIOE event) {
            String failed_type = event.getType();
            String failed_typeId = event.getType_id();
            String failed_commentId = event.getComment_id();

            String zan_commentId = comment.getId();

            // On failure only the dialog and a toast with the server message change: the click
            // already undid the button's toggle and the comment was not modified, so the row still
            // shows the old state.
            if (type.equals(failed_type) && typeId.equals(failed_typeId) && zan_commentId.equals(failed_commentId)) {
                // 取消监听
                EventBusHelper.unregister(this);
                LoadingDialog.dismissLoading();
                CustomToast.instance.showShort(mContext, event.getMsg());
            }
        }

        // 取消点赞失败
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEventCommentZanCancelIOE(EventCommentZanCancelIOE event) {
            String failed_type = event.getType();
            String failed_typeId = event.getType_id();
            String failed_commentId = event.getComment_id();

            String zan_commentId = comment.getId();

            // Same as the zan failure path: the row is left as it was and the event's message is
            // shown.
            if (type.equals(failed_type) && typeId.equals(failed_typeId) && zan_commentId.equals(failed_commentId)) {
                // 取消监听
                EventBusHelper.unregister(this);
                LoadingDialog.dismissLoading();
                CustomToast.instance.showShort(mContext, event.getMsg());
            }
        }
    }

}
