/*
 * Decides which source a song is played from, using a global online quality of 1 or 2. At quality
 * 2, the download type, download URL and download format are used in place of the streaming ones.
 * Three maps, keyed by the same type codes as a song's url_type and down_type, give a URL prefix,
 * a site name and a file extension. Quality is saved in preferences and recomputed from the stored
 * user's VIP status when the instance is built and on each user-info event. A logout event resets
 * it to 1.
 */
package com.norronia.yueyue.electric.f.playback;

import android.text.TextUtils;

import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginOut;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.cache.MusicStore;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 这个类管理全局的音质
 */
public class MusicQualityManager {

    private static volatile MusicQualityManager instance;
    /**
     * The keys are song type codes. Any code not among the four set in initMaps gives null from
     * every lookup.
     */
    private Map<String, String> urlPrefixMap = new HashMap<>();//播放地址的前缀
    private Map<String, String> siteNameMap = new HashMap<>();//站点名
    private Map<String, String> extensionMap = new HashMap<>();//格式

    //在线音质，1或2，默认是1，会员用户的默认值为2
    private int quality = 1;
    /**
     * Loaded from preferences only for VIP users. Otherwise it keeps its last value.
     */
    private int downQuality = 2;//下载音质，会员使用

    private MusicQualityManager() {
        EventBusHelper.register(this);
        initMaps();
    }

    public static MusicQualityManager getInstance() {
        if (instance == null) {
            synchronized (MusicQualityManager.class) {
                if (instance == null) {
                    instance = new MusicQualityManager();
                }
            }
        }
        return instance;
    }

    private void initMaps() {
        urlPrefixMap.put("11", ApiUrls.dysBaseUrl);
        urlPrefixMap.put("21", ApiUrls.ddygBaseUrl);
        urlPrefixMap.put("23", ApiUrls.mp3BaseUrl);
        urlPrefixMap.put("24", ApiUrls.mp4BaseUrl);

        siteNameMap.put("11", "musicsiteout");
        siteNameMap.put("21", "musicsite");
        siteNameMap.put("23", "musicsite");
        siteNameMap.put("24", "musicsite");

        extensionMap.put("11", "musicsite");
        extensionMap.put("21", "musicsite");
        extensionMap.put("23", "mp3");
        extensionMap.put("24", "mp4");

        // Quality is worked out as the instance is built, so the first caller already gets the
        // stored user's level.
        refreshVipQuality();
    }

    /**
     * 刷新在线，下载品质
     */
    private void refreshVipQuality() {
        boolean isVip = false;
        // Any exception, including a null user info, leaves isVip false, and the non-VIP reset
        // then runs.
        try {
            String uid = SpUtils.getStringDefault("uid", "");
            if (!TextUtils.isEmpty(uid)) {
                isVip = "1".equals(MusicStore.getInstance().getUserInfo().getVip_status());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (isVip) {
            // Inside this branch the default is always 2, so a VIP with no saved choice gets
            // quality 2.
            quality = SpUtils.getInt2("MusicQuality", "qualityOnline", isVip ? 2 : 1);
            //下载质量
            downQuality = SpUtils.getInt2("MusicQuality", "qualityDown", 2);
        } else {
            //非会员重置为1
            quality = 1;
            // Writing 1 back means that a saved VIP setting of 2 does not survive a switch to a
            // non-VIP account.
            SpUtils.putInt("MusicQuality", "qualityOnline", quality);
        }
    }

    /**
     * 按下载类型返回站点名
     */
    public String getSiteNameByDownType(BaseMusic music) {
        if (music == null) {
            return null;
        }
        return siteNameMap.get(music.getDown_type());
    }

    /**
     * 按当前音质返回站点名
     */
    public String getSiteNameByUrlType(BaseMusic music) {
        if (music == null) {
            return null;
        }
        // At quality 2 the download source is used, matching what getPlayUrl returns at that
        // level.
        if (quality == 2) {//品质优先
            return siteNameMap.get(music.getDown_type());
        }

        return siteNameMap.get(music.getUrl_type());
    }

    /**
     * 按下载类型返回格式
     */
    public String getExtensionByDownType(BaseMusic music) {
        if (music == null) {
            return null;
        }
        return extensionMap.get(music.getDown_type());
    }

    /**
     * 按当前音质返回格式
     */
    public String getExtensionByUrlType(BaseMusic music) {
        if (music == null) {
            return null;
        }
        if (quality == 2) {//品质优先
            return extensionMap.get(music.getDown_type());
        }

        return extensionMap.get(music.getUrl_type());
    }

    public int getQuality() {
        return quality;
    }

    /**
     * 歌曲的播放页地址
     */
    public String getPlayPageUrl(BaseMusic music) {
        // There is no null check here, so music must not be null.
        return String.format("www.musicsite.example/play/%s.html", music.getId());
    }

    /**
     * 返回下载地址
     */
    public String getDownUrl(BaseMusic music) {
        if (music == null) {
            return null;
        }
        // Returns the bare down_url without a host prefix. getFullDownUrl adds the prefix.
        return music.getDown_url();
    }

    public String getFullDownUrl(BaseMusic music) {
        if (music == null) {
            return null;
        }
        // For example, down_type "23" produces mp3BaseUrl followed by down_url.
        return urlPrefixMap.get(music.getDown_type()) + music.getDown_url();
    }

    /**
     * 拼接歌曲的播放地址
     */
    public String getFullUrl(BaseMusic music) {
        if (music == null) {
            return null;
        }
        // Always uses url_type and url, whatever the current quality is.
        return urlPrefixMap.get(music.getUrl_type()) + music.getUrl();
    }

    /**
     * 按当前音质返回歌曲地址
     */
    public String getPlayUrl(BaseMusic music) {
        if (music == null) {
            return null;
        }

        // Both branches return a path with no prefix: down_url at quality 2 and url otherwise.
        return quality == 2 ? getDownUrl(music) : music.getUrl();
    }

    /**
     * 设置在线播放音质并保存
     */
    public void setQuality(int q) {
        // The value is not checked. It is saved under the same key that refreshVipQuality reads
        // back.
        quality = q;
        SpUtils.putInt("MusicQuality", "qualityOnline", q);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventLoginOut(EventLoginOut event) {
        // The saved value is overwritten as well, so a VIP who logs back in starts at 1 until they
        // change it.
        setQuality(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventUserInfo(EventUserInfo event) {
        refreshVipQuality();
    }
}
