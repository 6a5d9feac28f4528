/*
 * Binds rows of a fans or following list whose items are AttentionDj; items of any other type are
 * left unbound. Each row shows a 1-based position number, name, avatar, an intro that is hidden
 * when empty, and a follow button whose clicks go to the adapter's item child click listener.
 */
package com.norronia.yueyue.electric.fans;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.entity.normal_entity.fans_attention.AttentionDj;
import com.norronia.yueyue.electric.util.ViewBinder;

import java.util.List;

/**
 * 粉丝列表和关注列表adapter
 */

public class FansAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {


    /**
     * Loaded once in the constructor from BaseApplication's resources rather than from a view's
     * context.
     */
    Drawable followBackground;
    int normalColor;

    public FansAdapter(@LayoutRes int layoutResId, @Nullable List<T> data) {
        super(layoutResId, data);
        followBackground = BaseApplication.instance.getResources().getDrawable(R.drawable.shape_fans_attehtion);
        normalColor = BaseApplication.instance.getResources().getColor(com.dianyinge.com.R.color.fans_normal);
    }

    @Override
    protected void convert(BaseViewHolder helper, T item) {
        if (item instanceof AttentionDj) {
            // Routes follow-button taps to the adapter's item child click callback, so the host
            // screen handles follow and unfollow.
            helper.addOnClickListener(R.id.tv_fans_follow);

            AttentionDj entity = (AttentionDj) item;

            ImageView avatar = helper.getView(R.id.iv_male);
            TextView name = helper.getView(R.id.tv_male);
            TextView desc = helper.getView(R.id.tv_intro); // 注释:无描述就不显示
            TextView follow = helper.getView(R.id.tv_fans_follow);
            TextView no = helper.getView(R.id.tv_no);

            // Position number is layout position plus one, so the third row shows 3.
            no.setText(String.valueOf(helper.getLayoutPosition() + 1));

            if (!TextUtils.isEmpty(entity.getIntro())) {
                desc.setVisibility(View.VISIBLE);
                desc.setText(entity.getIntro());
            } else {
                desc.setVisibility(View.GONE);
            }

            // The selected state drives the button's colour selector and picks between the
            // followed and follow labels; the flag comes from ViewBinder.isVipFlagOn applied to
            // the attent status.
            boolean status = ViewBinder.isVipFlagOn(entity.getAttent_status());
            follow.setSelected(status); // color selector
            follow.setText(status ? "已关注" : "关注");

            name.setText(entity.getName());
            ViewBinder.loadImage(mContext, avatar, entity.getPath());
        }
    }

}
