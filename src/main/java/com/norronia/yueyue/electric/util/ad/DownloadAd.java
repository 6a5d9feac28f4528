package com.norronia.yueyue.electric.util.ad;

import com.norronia.yueyue.electric.widget.CustomToast;

/**
 * The "watch an ad to download" button of the download dialog. Watching a rewarded ad to the end
 * is what earns the free download (MusicApi.insertDance, whose EventDanceInsert makes
 * DownloadUtils queue the batch without a coin deduction). No ad is ever served in this build, so
 * the reward is never earned: the user is told so and keeps the coin and VIP choices.
 */
public class DownloadAd {

    public DownloadAd(String musicId) {
        // Like the other dialog buttons, nothing happens before the address reply.
        if (musicId == null) {
            return;
        }
        CustomToast.instance.showMessage("暂无可观看的广告，请使用金币下载或开通VIP");
    }
}
