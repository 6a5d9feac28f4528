package com.norronia.yueyue.electric.util;

import android.text.TextUtils;

import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.util.cache.MusicStore;

public class VipUtils {

    /**
     * True only for a logged-in user whose stored user info has vip_status "1".
     */
    public static boolean isCurrentUserVip() {
        if (TextUtils.isEmpty(SpUtils.getStringDefault("uid", ""))) {
            return false;
        }
        UserInfo userInfo = MusicStore.getInstance().getUserInfo();
        return userInfo != null && "1".equals(userInfo.getVip_status());
    }
}
