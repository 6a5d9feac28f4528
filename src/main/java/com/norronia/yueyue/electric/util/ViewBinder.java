package com.norronia.yueyue.electric.util;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.f.image.ImageOptions;

/**
 * Fills the views that several screens share: avatars, covers, nickname, intro, and the VIP
 * badge and texts. Status flags from the server are "1" for on.
 */
public class ViewBinder {

    /**
     * True for "1" (VIP, followed, collected ...), false for anything else including null.
     */
    public static boolean isVipFlagOn(String status) {
        return "1".equals(status);
    }

    /**
     * Same as isVipFlagOn.
     */
    public static boolean isVipStatusOn(String status) {
        return isVipFlagOn(status);
    }

    /**
     * Round avatar from a URL or local path; the default head while loading or on failure.
     */
    public static void loadImage(Context context, ImageView imageView, String path) {
        Glide.with(context)
                .applyDefaultRequestOptions(ImageOptions.getAvatarOptions())
                .load(path)
                .into(imageView);
    }

    /**
     * loadImage tied to the fragment's lifecycle.
     */
    public static void loadImageFragment(Fragment fragment, ImageView imageView, String path) {
        Glide.with(fragment)
                .applyDefaultRequestOptions(ImageOptions.getAvatarOptions())
                .load(path)
                .into(imageView);
    }

    /**
     * Square cover with rounded corners (the Me page's download / collection / recent tiles).
     */
    public static void loadVipCoverFragment(Fragment fragment, ImageView imageView, String path) {
        Glide.with(fragment)
                .applyDefaultRequestOptions(ImageOptions.getCornerOptions4())
                .load(path)
                .into(imageView);
    }

    public static void setDefaultHead(ImageView imageView) {
        imageView.setImageResource(R.drawable.icon_head);
    }

    /**
     * The intro, or the placeholder when there is none.
     */
    public static void setIntroText(TextView textView, String intro) {
        if (TextUtils.isEmpty(intro) || "null".equalsIgnoreCase(intro)) {
            textView.setText("这个人很懒，什么都没有留下！");
        } else {
            textView.setText(intro);
        }
    }

    /**
     * The stored nickname ("nickname"), or a hint when it is empty.
     */
    public static void setNicknameOrHint(TextView textView) {
        String nickname = SpUtils.getStringDefault("nickname", "");
        if (TextUtils.isEmpty(nickname)) {
            textView.setText("暂无昵称");
        } else {
            textView.setText(nickname);
        }
    }

    /**
     * Badge shown for vip status "1". Otherwise it is hidden: INVISIBLE (keeping its room) with
     * keepSpace, GONE without.
     */
    public static void updateVipBadge(ImageView badge, String vipStatus, boolean keepSpace) {
        if (isVipFlagOn(vipStatus)) {
            badge.setVisibility(View.VISIBLE);
        } else {
            badge.setVisibility(keepSpace ? View.INVISIBLE : View.GONE);
        }
    }

    /**
     * VIP badge and texts of a user.
     */
    public static void updateVipView(Context context, TextView vipData, TextView vipOpen,
                                     ImageView vipBadge, UserInfo userInfo) {
        boolean isVip = userInfo != null && isVipFlagOn(userInfo.getVip_status());
        if (isVip) {
            vipBadge.setVisibility(View.VISIBLE);
            vipOpen.setText("续费VIP");
            String end = userInfo.getVip_end();
            vipData.setText(TextUtils.isEmpty(end) ? "VIP会员" : "VIP会员 到期时间: " + end);
        } else {
            vipBadge.setVisibility(View.GONE);
            vipOpen.setText("开通VIP");
            vipData.setText("开通VIP，畅享高品质舞曲");
        }
    }
}
