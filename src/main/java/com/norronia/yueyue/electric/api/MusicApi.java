/*
 * Wraps the app's server endpoints, plus a local-media scan and a sleep alarm, behind one lazily
 * created shared instance. Most methods follow the same path. They put the request fields in a
 * map, sign the map with RequestSigner, copy the fields into an OkHttp form builder and send it
 * through HttpClient. In the callback they parse a JSON envelope whose "code" must be "200" before
 * the "result" object is mapped to entity lists with fastjson. Except for loadMusicInfoSync, the
 * fire-and-forget reports and the alarm helpers, outcomes reach callers only as success events or
 * matching ...IOE failure events on the default EventBus, so screens must be subscribed before
 * they call. The current user id is read from SpUtils under "uid" on every call, and many list
 * loaders hold a successful result back until at least 450 ms have passed when progress is shown.
 */
package com.norronia.yueyue.electric.api;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.dianyinge.com.R;
import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.callback.ResultCallback;
import com.norronia.yueyue.electric.config.ApiUrls;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumMusic;
import com.norronia.yueyue.electric.entity.event_bus.album.EventAlbumMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.album.EventDailyAlbum;
import com.norronia.yueyue.electric.entity.event_bus.album.EventDailyAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownList;
import com.norronia.yueyue.electric.entity.event_bus.bought.EventDownListIOE;
import com.norronia.yueyue.electric.entity.event_bus.category.EventCategoryInfo;
import com.norronia.yueyue.electric.entity.event_bus.category.EventCategoryInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddComment;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventAddCommentIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentAll;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentAllIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentHot;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentHotIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZan;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanCancel;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.comment.EventCommentZanIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDanceInsert;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeduction;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeductionIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownload;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownloadIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttention;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancel;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.fans_attention.EventAttentionIOE;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePageIOE;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibrary;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCate;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.library.EventLibraryIOE;
import com.norronia.yueyue.electric.entity.event_bus.local_music.EventLocalMusic;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.EventAttentionDj;
import com.norronia.yueyue.electric.entity.event_bus.me.attention.EventAttentionDjIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBoxIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventDeleteMusicBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventDeleteMusicBoxIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventEditMusicBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventEditMusicBoxIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAdd;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAddIOE;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventDeleteMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventDeleteMyMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventMyMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusic;
import com.norronia.yueyue.electric.entity.event_bus.my_music.EventUploadMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventAddMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventDeleteMyMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventDeleteMyMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventMyMusicAlbum;
import com.norronia.yueyue.electric.entity.event_bus.my_music.music_album.EventMyMusicAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.notice_message.EventNoticeList;
import com.norronia.yueyue.electric.entity.event_bus.notice_message.EventNoticeListIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbum;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumDetails;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumDetailsIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureCate;
import com.norronia.yueyue.electric.entity.event_bus.picture.EventPictureCateIOE;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventDayRanking;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventDayRankingIOE;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRanking;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingIOE;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingList;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRankingListIOE;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSingleMusic;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSingleMusicIOE;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSongList;
import com.norronia.yueyue.electric.entity.event_bus.search.inter.EventSearchSongListIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfo;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventMusicInfoIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecording;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventRecordingIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSinger;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbum;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerAlbumIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerList;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventSingerListIOE;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventUserDance;
import com.norronia.yueyue.electric.entity.event_bus.singer.EventUserDanceIOE;
import com.norronia.yueyue.electric.entity.event_bus.song_list.EventHotSongList;
import com.norronia.yueyue.electric.entity.event_bus.song_list.EventHotSongListIOE;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZan;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanCancel;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanCancelIOE;
import com.norronia.yueyue.electric.entity.event_bus.zan.EventZanIOE;
import com.norronia.yueyue.electric.entity.normal_entity.LocalMusic;
import com.norronia.yueyue.electric.entity.normal_entity.album.AlbumMusic;
import com.norronia.yueyue.electric.entity.normal_entity.album.DailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.album.HomeDailyAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.comment.Comment;
import com.norronia.yueyue.electric.entity.normal_entity.fans_attention.AttentionDj;
import com.norronia.yueyue.electric.entity.normal_entity.home.Label;
import com.norronia.yueyue.electric.entity.normal_entity.library.Category;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryBanner;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.message.NoticeMessage;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.EventDeleteFromBox;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.EventDeleteFromBoxIOE;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownloadInfo;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.MyReviewMusic;
import com.norronia.yueyue.electric.entity.normal_entity.my_music.music_album.MyReviewMusicAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicAlbumDetails;
import com.norronia.yueyue.electric.entity.normal_entity.picture.PicCate;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.Ranking;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingList;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.RankingListCate;
import com.norronia.yueyue.electric.entity.normal_entity.recommend.RecommendDj;
import com.norronia.yueyue.electric.entity.normal_entity.search.SearchMusic;
import com.norronia.yueyue.electric.entity.normal_entity.singer.MusicInfo;
import com.norronia.yueyue.electric.entity.normal_entity.singer.Singer;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerAlbum;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerHotDJ;
import com.norronia.yueyue.electric.entity.normal_entity.singer.SingerMusic;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SearchSongList;
import com.norronia.yueyue.electric.entity.normal_entity.song_list.SongListInfo;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.DeviceInfo;
import com.norronia.yueyue.electric.util.OssUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.http.ResponseListener;
import com.norronia.yueyue.electric.util2.RequestSigner;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps no per-request state of its own: each method builds a fresh map and form builder, so
 * overlapping calls share only the static helpers and singletons they use. Every result leaves
 * through EventBus rather than a return value, except for the raw string from loadMusicInfoSync.
 */
public class MusicApi {
    /**
     * Private so the only way to get an instance is getInstance, which keeps one shared object for
     * the process.
     */
    private MusicApi() {
    }

    /**
     * Declared volatile so the double-checked locking in getInstance cannot publish a reference to
     * an object whose construction another thread has not yet finished seeing.
     */
    private volatile static MusicApi api = null;

    /**
     * The first null check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads that both passed the first check from each constructing an instance;
     * the later one sees the field already set and returns it.
     */
    public static MusicApi getInstance() {
        if (api == null) {
            synchronized (MusicApi.class) {
                if (api == null) {
                    api = new MusicApi();
                }
            }
        }
        return api;
    }

    /**
     * APP#首页列表获取
     */
    public void loadHomePage(boolean show_pro) {
        // The clock starts before the request is built, so the 450 ms pad below measures signing,
        // the network round trip and parsing together.
        final long startTime = System.currentTimeMillis();
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        // The map is empty, so the signature covers no request fields. Here the signature is added
        // to the body before RequestSigner.addParams runs; other methods in this class add it
        // after, so the field order in the body differs between endpoints.
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        // Results are not returned. Subscribers receive either a HomePage object or a HomePageIOE
        // through EventBus.
        HttpClient.getInstance().post2(ApiUrls.homePageListUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // A transport failure posts the exception text, which may be null for exceptions
                // created without a message.
                EventBus.getDefault().post(new HomePageIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    // JSONObject.getString throws when the key is absent, so a response that lacks
                    // "code" or "msg" ends in the JSONException branch and becomes a HomePageIOE
                    // even if the rest of the body is valid.
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject result = jsonObject.getJSONObject("result");
                        // All five arrays must be present in "result". If any one is missing,
                        // getJSONArray throws and the whole home page is reported as failed; no
                        // partial page is posted.
                        List<LibraryBanner> banner_list = JSON.parseArray(result.getJSONArray("banner_list").toString(), LibraryBanner.class);
                        List<RecommendDj> dj_list = JSON.parseArray(result.getJSONArray("dj_list").toString(), RecommendDj.class);
                        List<DailyAlbum> album_list = JSON.parseArray(result.getJSONArray("album_list").toString(), DailyAlbum.class);
                        List<HomeDailyAlbum> box_list = JSON.parseArray(result.getJSONArray("box_list").toString(), HomeDailyAlbum.class);
                        List<Label> label_list = JSON.parseArray(result.getJSONArray("label_list").toString(), Label.class);
                        // Scalar fields come from parsing the whole result object as HomePage. The
                        // five lists are then attached through setList. The null fallback means an
                        // empty or unparseable object still yields a page that can carry the
                        // lists.
                        HomePage homePage = JSON.parseObject(result.toString(), HomePage.class);
                        if (homePage == null) {
                            homePage = new HomePage();
                        }
                        // The pad applies only when progress is shown. Example: if the request
                        // finished 120 ms after startTime, the thread sleeps 330 ms, so the
                        // indicator stays up for 450 ms in total. A 600 ms request is not delayed
                        // at all.
                        if (show_pro) {
                            //如果请求时间还不到 450ms,再延迟一段时间
                            long endTime = System.currentTimeMillis();
                            long requestTime = endTime - startTime;
                            if (requestTime < 450) {
                                try {
                                    Thread.sleep(450 - requestTime);
                                } catch (InterruptedException e) {
                                    // An interrupt cuts the pad short, and the result is still
                                    // posted right after, just earlier than 450 ms.
                                    e.printStackTrace();
                                }
                            }
                        }
                        // show_pro is stored on the page so the subscriber can tell a
                        // progress-driven load from a silent refresh.
                        homePage.setList(dj_list, album_list, box_list, label_list, banner_list, show_pro);
                        EventBus.getDefault().post(homePage);
                    } else {
                        EventBus.getDefault().post(new HomePageIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new HomePageIOE(e.getMessage()));
                }
            }
        });
    }

    //获取热评
    public void loadHotComments(String type, String typeId, boolean show_pro) {
        // An empty string is sent as uid when no user is stored; the request still goes out rather
        // than being skipped.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("type_id", typeId);
        // Unlike loadHomePage, the fields are copied into the builder before the signature is
        // appended.
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // The clock starts after the form is built, so here the pad measures only the network
        // round trip and parsing.
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().post2(ApiUrls.commentHotUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // type and typeId are echoed in both success and failure events so a subscriber
                // can match a reply to the item it asked about when several comment views load at
                // once.
                EventBus.getDefault().post(new EventCommentHotIOE(type, typeId, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Only "hot_list" is read; any other comment arrays in the result are
                        // ignored by this call.
                        List<Comment> comment_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("hot_list").toString(), Comment.class);
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        // Unlike most loaders here, this pad does not depend on show_pro, so every
                        // successful hot-comment result arrives no sooner than 450 ms after the
                        // request. show_pro is only carried into the event.
                        if (requestTime < 450) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventCommentHot(type, typeId, comment_list, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventCommentHotIOE(type, typeId, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCommentHotIOE(type, typeId, e.getMessage()));
                }
            }
        });
    }

    /**
     * 热门歌单获取
     */
    public void loadHotSongLists(String p, String tag, boolean show_pro, String origin, String cate_id) {
        // origin is sent to the server as "type". Neither p nor tag is sent as a form field: tag
        // goes to postWithTag, and p is only echoed in the success event for the caller's paging.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", origin);
        map.put("cate_id", cate_id);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        // The tag is handed to HttpClient.postWithTag with the request; the failure event does not
        // carry it.
        HttpClient.getInstance().postWithTag(ApiUrls.hotSongListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventHotSongListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The song lists arrive under "result.box_list" and are mapped to
                        // DailyAlbum, the same type the home page uses for its album list.
                        List<DailyAlbum> dailyAlbums = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("box_list").toString(), DailyAlbum.class);
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        // Both conditions must hold. Example: with show_pro false, a 100 ms
                        // request is posted at once; with show_pro true, it is held back for 350
                        // ms.
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventHotSongList(dailyAlbums, p, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventHotSongListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventHotSongListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * origin chooses among three category endpoints. tag is echoed in every event so that more
     * than one screen can listen for category lists at once.
     */
    public void loadLibraryCategories(final String tag, int origin) {
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        // Starts from the type-1 URL, so any origin other than 2 or 3 (for example 0 or 4) falls
        // back to libraryCateUrl, the same as origin 1.
        String url = ApiUrls.libraryCateUrl;
        if (origin == 1) {
            url = ApiUrls.libraryCateUrl;
        } else if (origin == 2) {
            url = ApiUrls.libraryCateType2Url;
        } else if (origin == 3) {
            url = ApiUrls.libraryCateType3Url;
        }
        HttpClient.getInstance().post2(url, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventLibraryCateIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // No progress pad here; the list is posted as soon as it is parsed.
                        List<LibraryCategoryAll> category_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("cate_list").toString(), LibraryCategoryAll.class);
                        EventBus.getDefault().post(new EventLibraryCate(category_list, tag));
                    } else {
                        EventBus.getDefault().post(new EventLibraryCateIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventLibraryCateIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 曲库信息
     */
    public void loadLibrary(boolean show_pro) {
        // Same response shape as loadLibraryCategories ("result.cate_list" mapped to
        // LibraryCategoryAll), but from libraryUrl, with an optional progress pad and with
        // show_pro instead of a tag in the event.
        final long startTime = System.currentTimeMillis();
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.libraryUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventLibraryIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<LibraryCategoryAll> category_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("cate_list").toString(), LibraryCategoryAll.class);
                        // The pad is skipped entirely when show_pro is false, so background
                        // refreshes are not delayed.
                        if (show_pro) {
                            //如果请求时间还不到 450ms,再延迟一段时间
                            long endTime = System.currentTimeMillis();
                            long requestTime = endTime - startTime;
                            if (requestTime < 450) {
                                try {
                                    Thread.sleep(450 - requestTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        EventBus.getDefault().post(new EventLibrary(category_list, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventLibraryIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventLibraryIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 本地音乐加载
     */
    public void loadLocalMusic() {
        // The MediaStore query and the cursor walk run on a new plain Thread, so the caller
        // returns at once. The result is posted to EventBus from that worker thread.
        new Thread() {
            @Override
            public void run() {
                // A null projection asks for every column, and the rows come back sorted by the
                // media store's title key. Selection and arguments are null, so every row under
                // the external audio URI is scanned.
                Cursor localMusic = BaseApplication.instance.getContentResolver().query(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI,
                        null, null, null, MediaStore.Audio.Media.TITLE_KEY);
                // The list is always posted, even when it stays empty, so subscribers get a reply
                // whether or not any audio was found.
                List<LocalMusic> tempLocalMusicData = new ArrayList<>();
                // 判断游标是否为空
                if (localMusic != null && localMusic.moveToFirst()) {
                    // 遍历游标
                    for (int i = 0; i < localMusic.getCount(); i++) {
                        // A LocalMusic is created for every row, but it is filled and kept only if
                        // it passes the music-and-length check below. The loop is bounded by
                        // getCount and moves the cursor once at the end of each pass.
                        LocalMusic local = new LocalMusic();
                        // 歌曲编号
                        long id = localMusic.getLong(localMusic.getColumnIndex(MediaStore.Audio.Media._ID));
                        // 歌曲标题
                        String title = localMusic.getString(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.TITLE));
                        // 歌曲的歌手名
                        String artist = localMusic.getString(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.ARTIST));
                        // 歌曲的总播放时长
                        long duration = localMusic.getLong(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.DURATION));
                        // 歌曲的文件大小
                        long size = localMusic.getLong(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.SIZE));
                        // 歌曲文件的路径
                        String url = localMusic.getString(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.DATA));
                        //所属专辑名
                        String album = localMusic.getString(localMusic.getColumnIndex(MediaStore.Audio.Media.ALBUM));
                        long album_id = localMusic.getLong(localMusic.getColumnIndex(MediaStore.Audio.Media.ALBUM_ID));
                        // 是否为音乐
                        int isMusic = localMusic.getInt(localMusic
                                .getColumnIndex(MediaStore.Audio.Media.IS_MUSIC));
                        // Integer division turns the rule into a duration of at least 30,000 ms.
                        // Example: 29,999 ms gives 0 and is dropped, while 30,000 ms gives 1 and
                        // is kept. Rows whose IS_MUSIC flag is 0 are dropped whatever their
                        // length.
                        if (isMusic != 0 && duration / (30 * 1000) >= 1) { // 只把30秒以上的音乐添加到集合中
                            local.setId(id);
                            local.setTitle(title);
                            local.setArtist(artist);
                            local.setDuration(duration);
                            local.setSize(size);
                            local.setUrl(url);
                            local.setAlbum(album);
                            local.setAlbum_id(album_id);
                            tempLocalMusicData.add(local);
                        }
                        // 游标移动到下一个位置，为了循环走出所有数据
                        localMusic.moveToNext();
                    }
                }
                // The cursor is closed only after the loop and before posting. A null cursor skips
                // both the loop and the close, and an empty list is posted.
                if (localMusic != null) {
                    localMusic.close();
                }
                EventBus.getDefault().post(new EventLocalMusic(tempLocalMusicData));
            }
        }.start();
    }

    /**
     * 音乐盒列表获取
     */
    public void loadMusicBoxList(String uid, boolean show_pro, final String tag, final int type, final boolean is_current) {
        // One loader serves two list variants and also feeds the local box cache. is_current is
        // accepted but not read in the body.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        String url = ApiUrls.musicBoxListUrl;
        // Only type 1 refreshes MusicStore. Type 2 switches to a different endpoint, and any other
        // type uses the default URL without caching.
        final boolean cacheMusicList = type == 1;
        if (type == 2) {
            url = ApiUrls.musicBoxListType2Url;
        }
        HttpClient.getInstance().post2(url, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // With show_pro false this call posts nothing on any path, so a silent refresh can
                // only be observed through the MusicStore cache.
                if (show_pro) {
                    EventBus.getDefault().post(new EventMusicBoxListIOE(e.getMessage(), tag, type));
                }
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<MusicBox> lists = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), MusicBox.class);
                        // The cache is written before the pad and whatever show_pro says. Example:
                        // type 1 with show_pro false updates MusicStore with no event.
                        if (cacheMusicList) {
                            MusicStore.getInstance().saveMusicBoxes(lists);
                        }
                        if (show_pro) {
                            //如果请求时间还不到 450ms,再延迟一段时间
                            long endTime = System.currentTimeMillis();
                            long requestTime = endTime - startTime;
                            if (requestTime < 450) {
                                try {
                                    Thread.sleep(450 - requestTime);
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                            // The success event exists only on the progress path, and it carries
                            // tag and type so listeners can tell the two list variants apart.
                            EventBus.getDefault().post(new EventMusicBoxList(lists, tag, type));
                        }
                    } else {
                        if (show_pro) {
                            EventBus.getDefault().post(new EventMusicBoxListIOE(msg, tag, type));
                        }
                    }
                } catch (JSONException e) {
                    if (show_pro) {
                        EventBus.getDefault().post(new EventMusicBoxListIOE(e.getMessage(), tag, type));
                    }
                }
            }
        });
    }

    /**
     * 音乐盒列表获取, 当前登录用户
     */
    public void loadCurrentUserMusicBoxes(boolean show_pro, String tag, int type) {
        // Convenience entry that reads the stored uid and passes false for is_current.
        loadMusicBoxList(SpUtils.getStringDefault("uid", ""), show_pro, tag, type, false);
    }

    /**
     * 根据舞曲ID获取下载地址
     */
    public void downloadMusic(String dance_id, final List<BaseMusic> musiclist, final int p) {
        // The signature is built from uid and dance_id only. The caller's list and position are
        // never sent; they ride along to the event.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", dance_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.musicDownloadUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // The failure event carries only the position p, so the subscriber knows which
                // list entry failed but not the dance id.
                EventBus.getDefault().post(new EventMusicDownloadIOE(e.getMessage(), p));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // "result" is mapped as a single MusicDownloadInfo object. The event then
                        // bundles it with the caller's list, the dance id and p unchanged, so the
                        // subscriber can resume the action that started the download.
                        MusicDownloadInfo musicDownloadInfo = JSON.parseObject(jsonObject.getJSONObject("result").toString(), MusicDownloadInfo.class);
                        EventBus.getDefault().post(new EventMusicDownload(musicDownloadInfo, musiclist, dance_id, p));
                    } else {
                        EventBus.getDefault().post(new EventMusicDownloadIOE(msg, p));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventMusicDownloadIOE(e.getMessage(), p));
                }
            }
        });
    }

    /**
     * 音乐详情获取 -- 同步
     */
    public String loadMusicInfoSync(final String dance_id) {
        // Same fields and URL as loadMusicInfo, but nothing is parsed or posted.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("dance_id", dance_id);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        // Returns whatever HttpClient.postSync returns. The caller must read code, msg and result
        // from the raw string itself.
        return HttpClient.getInstance().postSync(ApiUrls.musicInfoUrl, builder);
    }

    /**
     * 音乐详情获取
     */
    public void loadMusicInfo(final String dance_id) {
        // Sends the same request as loadMusicInfoSync, but delivers the outcome as sticky events.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("dance_id", dance_id);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.musicInfoUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // Sticky posts stay cached in EventBus and are delivered to subscribers that
                // register later. A screen opened after the reply still receives it, until the
                // sticky event is removed. The failure event carries only dance_id, so the cause
                // is not passed on.
                EventBus.getDefault().postSticky(new EventMusicInfoIOE(dance_id));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // "dance_info" is read as a string and parsed separately; "dance_list"
                        // must also be present or the whole call is reported as failed.
                        MusicInfo musicInfo = JSON.parseObject(jsonObject.getJSONObject("result").getString("dance_info"), MusicInfo.class);
                        List<SingerMusic> dance_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("dance_list").toString(), SingerMusic.class);
                        // Also sticky, so a newer result for another dance replaces this one as
                        // the cached event of its type.
                        EventBus.getDefault().postSticky(new EventMusicInfo(musicInfo, dance_id, dance_list));
                    } else {
                        EventBus.getDefault().postSticky(new EventMusicInfoIOE(dance_id));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().postSticky(new EventMusicInfoIOE(dance_id));
                }
            }
        });
    }

    /**
     * 消息通知列表获取
     */
    public void loadNoticeList(String p, final String tag, final boolean show_pro) {
        // uid is read from preferences, but the page number p comes from the caller.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.noticeListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventNoticeListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Success needs both code "200" and msg "ok". Example: code "200" with msg
                    // "success" is reported as a failure whose message is "success".
                    if (code.equals("200") && msg.equals("ok")) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        List<NoticeMessage> notice_list = JSON.parseArray(jsonResult.getJSONArray("notice_list").toString(), NoticeMessage.class);
                        // This local p shadows the parameter: the event carries the page value the
                        // server returned, not the one requested.
                        String p = jsonResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // show_pro only controls the pad; it is not passed on in the event.
                        EventBus.getDefault().post(new EventNoticeList(notice_list, p));
                    } else {
                        EventBus.getDefault().post(new EventNoticeListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventNoticeListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 写真集分类获取
     */
    public void loadPictureCategories(final String tag, final boolean show_pro) {
        // Same pictureUrl as loadPictureAlbums. With no fields sent, the server is expected to
        // answer with "cate_list", while the album call sends p, type and cate_id and reads
        // "album_list".
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.pictureUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventPictureCateIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // If "result" lacks "cate_list", getJSONArray throws and an
                        // EventPictureCateIOE with the exception text is posted instead.
                        List<PicCate> pic_cate_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("cate_list").toString(), PicCate.class);
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventPictureCate(pic_cate_list));
                    } else {
                        EventBus.getDefault().post(new EventPictureCateIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventPictureCateIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 写真集专辑获取
     */
    public void loadPictureAlbums(final String p, final String type, final String cate_id, final String tag,
                                  final boolean show_pro) {
        // Page, listing type and category are all signed and sent; tag goes only to postWithTag.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("type", type);
        map.put("cate_id", cate_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.pictureUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // type is echoed in the failure event so a screen with several album tabs can tell
                // which tab failed.
                EventBus.getDefault().post(new EventPictureAlbumIOE(type, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        List<PicAlbum> picAlbumList = JSON.parseArray(jsonResult.getJSONArray("album_list").toString(), PicAlbum.class);
                        // The server's page value replaces the requested one in the event.
                        String p = jsonResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventPictureAlbum(type, p, picAlbumList, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventPictureAlbumIOE(type, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventPictureAlbumIOE(type, e.getMessage()));
                }
            }
        });
    }

    /**
     * 写真集专辑图片获取
     */
    public void loadPictureAlbumDetails(final String p, final String id, final String tag,
                                        final boolean show_pro) {
        // id is sent under the key "photo_album_id".
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("photo_album_id", id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.pictureAlbumDetailsUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventPictureAlbumDetailsIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        // Photos arrive under "photo_list" and are posted along with the server's
                        // page value and show_pro.
                        List<PicAlbumDetails> comment_albumList = JSON.parseArray(jsonResult.getJSONArray("photo_list").toString(), PicAlbumDetails.class);
                        String p = jsonResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventPictureAlbumDetails(comment_albumList, p, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventPictureAlbumDetailsIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventPictureAlbumDetailsIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 今日舞曲榜获取
     */
    public void loadDayRanking(final String tag, final String p, final boolean show_pro, final int type) {
        // The int type is turned into a string by concatenation (2 becomes "2") before it is
        // signed and sent.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.dayRankingUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // type travels in every event so that several daily-ranking tabs can share one
                // subscriber.
                EventBus.getDefault().post(new EventDayRankingIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        List<Ranking> rankings = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("dance_list").toString(), Ranking.class);
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // p here is the requested page, because this endpoint's reply is not read
                        // for a page value.
                        EventBus.getDefault().post(new EventDayRanking(rankings, p, type, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventDayRankingIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDayRankingIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 榜单分类
     */
    public void loadRankingCategories(String p, final String tag, final boolean show_pro) {
        // p is not sent; the empty map signs no fields, and p is only echoed in the success event.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.rankingListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRankingListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        // All five arrays must be present. If any one is missing, the whole
                        // category list fails with an EventRankingListIOE.
                        List<RankingList> new_songs = JSON.parseArray(jsonObjectResult.getJSONArray("new_list").toString(), RankingList.class);
                        List<RankingList> popularity_list = JSON.parseArray(jsonObjectResult.getJSONArray("hot_list").toString(), RankingList.class);
                        List<RankingList> collection_list = JSON.parseArray(jsonObjectResult.getJSONArray("collect_list").toString(), RankingList.class);
                        List<RankingList> thumbs_up_list = JSON.parseArray(jsonObjectResult.getJSONArray("zan_list").toString(), RankingList.class);
                        List<RankingList> download_list = JSON.parseArray(jsonObjectResult.getJSONArray("down_list").toString(), RankingList.class);
                        // Each board is wrapped with a fixed drawable, a fixed title and a status
                        // number. Status runs 1 to 5 in the same order the boards are added below:
                        // new songs, popularity, collection, likes, downloads.
                        RankingListCate listNewSong = new RankingListCate();
                        listNewSong.setResId(R.drawable.pic_new_songs_list);
                        listNewSong.setTitle("新歌榜");
                        listNewSong.setList(new_songs);
                        listNewSong.setStatus(1);
                        RankingListCate listPopularity = new RankingListCate();
                        listPopularity.setResId(R.drawable.pic_popularity_list);
                        listPopularity.setTitle("人气榜");
                        listPopularity.setList(popularity_list);
                        listPopularity.setStatus(2);
                        RankingListCate listCollection = new RankingListCate();
                        listCollection.setResId(R.drawable.pic_collection_list);
                        listCollection.setTitle("收藏榜");
                        listCollection.setList(collection_list);
                        listCollection.setStatus(3);
                        RankingListCate listThumbsUp = new RankingListCate();
                        listThumbsUp.setResId(R.drawable.pic_thumbs_up_list);
                        listThumbsUp.setTitle("点赞榜");
                        listThumbsUp.setList(thumbs_up_list);
                        listThumbsUp.setStatus(4);
                        RankingListCate listDownload = new RankingListCate();
                        listDownload.setResId(R.drawable.pic_download_list);
                        listDownload.setTitle("下载榜");
                        listDownload.setList(download_list);
                        listDownload.setStatus(5);
                        // List order matches the status numbers, so index i holds status i + 1.
                        List<RankingListCate> listCates = new ArrayList<>();
                        listCates.add(listNewSong);
                        listCates.add(listPopularity);
                        listCates.add(listCollection);
                        listCates.add(listThumbsUp);
                        listCates.add(listDownload);
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventRankingList(listCates, p, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventRankingListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRankingListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 榜单获取
     */
    public void loadRanking(String tag, String p, boolean show_pro, int type) {
        // Same parameters as loadDayRanking (type as a string, plus p), but sent to rankingUrl,
        // which returns "result.list" and its own page value.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", "" + type);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.rankingUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRankingIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<Ranking> music_list = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), Ranking.class);
                        // Shadows the parameter, so the event's p is the value the server
                        // returned.
                        String p = jsonObjectResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventRanking(music_list, p, type, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventRankingIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventRankingIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 录制列表获取
     */
    public void loadRecordings(String url, String uid, String p, final boolean show_pro, final String tag) {
        // A null or empty uid falls back to the stored user, so one method serves both the current
        // user and another user's recordings.
        String uid_final = TextUtils.isEmpty(uid) ? SpUtils.getStringDefault("uid", "") : uid;
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> params = new HashMap<>();
        params.put("uid", uid_final);
        params.put("p", p);
        builder.add("sign", RequestSigner.sign(params));
        RequestSigner.addParams(params, builder);
        final long startTime = System.currentTimeMillis();
        // Sent through HttpClient.get with the caller's URL rather than a fixed endpoint.
        HttpClient.getInstance().get(url, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventRecordingIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        final JSONObject jsonResult = jsonObject.getJSONObject("result");
                        List<MusicDownload> list;
                        // Accepts either key. "dance_list" wins when both are present. If neither
                        // exists, getString throws and an EventRecordingIOE is posted.
                        if (jsonResult.has("dance_list")) {
                            list = JSON.parseArray(jsonResult.getString("dance_list"), MusicDownload.class);
                        } else {
                            list = JSON.parseArray(jsonResult.getString("list"), MusicDownload.class);
                        }
                        final String p = jsonResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // tag and show_pro go back in the event so the caller can match the reply
                        // and decide between replacing and appending.
                        EventBus.getDefault().post(new EventRecording(list, p, show_pro, tag));
                    } else {
                        EventBus.getDefault().post(new EventRecordingIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new EventRecordingIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 我的作品专辑
     */
    public void loadMyMusicAlbums(String p, String tag, final boolean show_pro, final int type) {
        // Always for the logged-in user; type is sent as a string and echoed in every event.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", "" + type);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.myMusicAlbumUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventMyMusicAlbumIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        // Albums arrive under "result.list" and are mapped to MyReviewMusicAlbum.
                        List<MyReviewMusicAlbum> album_list = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), MyReviewMusicAlbum.class);
                        String p = jsonObjectResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventMyMusicAlbum(p, album_list, show_pro, type));
                    } else {
                        EventBus.getDefault().post(new EventMyMusicAlbumIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventMyMusicAlbumIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 我的作品
     */
    public void loadMyMusic(String p, String tag, final boolean show_pro, final int type) {
        // Shares myMusicUrl with loadUserDances, but for the stored user with a caller-chosen
        // type.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("uid", uid);
        map.put("type", "" + type);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.myMusicUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventMyMusicIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<MyReviewMusic> musicList = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), MyReviewMusic.class);
                        List<MyReviewMusic> artificial_list = new ArrayList<>();
                        List<MyReviewMusic> auditing_list = new ArrayList<>();
                        // The parsed list is also copied into one of two buckets by type. Type 1
                        // fills artificial_list, type 2 fills auditing_list, and any other type
                        // leaves both empty. The full musicList is always sent as well.
                        if (type == 1) {
                            artificial_list.addAll(musicList);
                        } else if (type == 2) {
                            auditing_list.addAll(musicList);
                        }
                        String p = jsonObjectResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventMyMusic(p, artificial_list, auditing_list, musicList, show_pro, type));
                    } else {
                        EventBus.getDefault().post(new EventMyMusicIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventMyMusicIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 歌手详情获取
     */
    public void loadSingerInfo(final String singer_id, final String tag, final boolean isSetAll) {
        // isSetAll false narrows the request by adding dance_status "1"; true leaves that field
        // out.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("singer_id", singer_id);
        map.put("uid", uid);
        if (!isSetAll) {
            map.put("dance_status", "1");
        }
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.singerInfoUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSingerIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        // "singer_info" is parsed from its string form; "dance_list" and
                        // "album_list" are both required by the lines that follow.
                        Singer singerInfo = JSON.parseObject(jsonObjectResult.getString("singer_info"), Singer.class);
                        EventSinger eventSinger = new EventSinger(singerInfo, tag);
                        List<SingerMusic> dance_list = JSON.parseArray(jsonObjectResult.getJSONArray("dance_list").toString(), SingerMusic.class);
                        eventSinger.setAlbum_list(JSON.parseArray(jsonObjectResult.getJSONArray("album_list").toString(), DailyAlbum.class)).setDance_list(dance_list);
                        // The optional fields are read in order inside their own try block, so a
                        // missing key stops only the reads after it. Example: with "like_path"
                        // absent, down_path is set but like_path, play_path, album_num and
                        // dance_num stay at their defaults, and the event is still posted.
                        try {
                            eventSinger.setDown_path(jsonObjectResult.getString("down_path"));
                            eventSinger.setLike_path(jsonObjectResult.getString("like_path"));
                            eventSinger.setPlay_path(jsonObjectResult.getString("play_path"));
                            eventSinger.setAlbum_num(jsonObjectResult.getInt("album_num"));
                            eventSinger.setDance_num(jsonObjectResult.getInt("dance_num"));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        // No show_pro check: every successful singer load is held until at least
                        // 450 ms after the request.
                        if (requestTime < 450) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(eventSinger);
                    } else {
                        EventBus.getDefault().post(new EventSingerIOE(msg));
                    }
                } catch (JSONException e) {
                    // Parse failures post a fixed message ("failed to get singer info") rather
                    // than the exception text.
                    EventBus.getDefault().post(new EventSingerIOE("歌手信息获取失败"));
                }
            }
        });
    }

    /**
     * 热门歌手获取
     */
    public void loadSingerList(final String p, final String tag, final boolean show_pro) {
        // The stored uid is sent along with the page; tag goes only to postWithTag.
        FormBody.Builder builder = new FormBody.Builder();
        String uid = SpUtils.getStringDefault("uid", "");
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.singerListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSingerListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<SingerHotDJ> djList = JSON.parseArray(jsonObjectResult.getJSONArray("dj_list").toString(), SingerHotDJ.class);
                        String p = jsonObjectResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The server's page value and show_pro are passed on so the list screen
                        // can page forward.
                        EventBus.getDefault().post(new EventSingerList(djList, p, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventSingerListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventSingerListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 获取用户作品
     */
    public void loadUserDances(String p, final String tag, String uid, final boolean refresh, final String type) {
        // Same endpoint as loadMyMusic, but for any uid. type is always "1", and the caller's type
        // string is sent as dance_type.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("uid", uid);
        map.put("type", "1");
        map.put("dance_type", type);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // startTime is recorded, but this method applies no pad; results are posted as soon as
        // they are parsed.
        long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.myMusicUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventUserDanceIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        // Items are mapped to BaseMusic, and the event carries refresh, tag and
                        // the dance type back to the caller.
                        List<BaseMusic> musicList = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), BaseMusic.class);
                        String p = jsonObjectResult.getString("p");
                        EventBus.getDefault().post(new EventUserDance(musicList, p, refresh, tag, type));
                    } else {
                        EventBus.getDefault().post(new EventUserDanceIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventUserDanceIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 插入舞曲记录
     */
    public void insertDance(final String dance_id) {
        // Records a dance for the stored user.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", dance_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.danceInsertUrl, builder, new ResultCallback<String>() {
            @Override
            public void onSuccess(String s) {
                // The body is not parsed. Any response that reaches onSuccess posts
                // EventDanceInsert, including one whose JSON code is not "200". Transport failures
                // post nothing.
                EventBus.getDefault().post(new EventDanceInsert(dance_id));
            }

            @Override
            public void onFailure(IOException e) {

            }
        });
    }

    /**
     * 添加评论
     */
    public void addComment(final String type, final String type_id, String content) {
        // type and type_id name the thing being commented on, and both are echoed in every event.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("type", type);
        map.put("type_id", type_id);
        map.put("content", content);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.addCommentUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAddCommentIOE(type, type_id, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // No comment data comes back; subscribers reload the comments after this
                        // success event.
                        EventBus.getDefault().post(new EventAddComment(type, type_id));
                    } else {
                        EventBus.getDefault().post(new EventAddCommentIOE(type, type_id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAddCommentIOE(type, type_id, e.getMessage()));
                }
            }
        });
    }

    /**
     * 上报播放数据
     */
    public void reportPlay(final String type, String msg) {
        // Fire-and-forget report. play_time is the device's local clock in the default time zone,
        // formatted like 2024-03-05 14:07:09.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String fileTime = format.format(new Date());
        map.put("play_time", fileTime);
        map.put("type", type);
        // play_number is a fixed string, not derived from the device or the request.
        map.put("play_number", "3.1.0");
        map.put("msg", msg);
        map.put("version", DeviceInfo.getOsVersion());
        // Brand and model are joined with one space.
        map.put("model", DeviceInfo.getBrand() + " " + DeviceInfo.getModel());
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        // No callback is given, so the reply is neither parsed nor posted.
        HttpClient.getInstance().post2(ApiUrls.playReportUrl, builder, null);
    }

    /**
     * 行为上报
     */
    public void reportBehavior(int type, String dance_id) {
        // No uid is sent. dance_id goes out as "type_id", and the int type is turned into a
        // string.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", String.valueOf(type));
        map.put("type_id", dance_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.reportUrl, builder, null);
    }

    /**
     * Sent as a GET through HttpClient.get with no callback, so its outcome is not reported.
     */
    public void cancelDance(final String id) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", id);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().get(ApiUrls.cancelDanceUrl, builder, null);
    }

    /**
     * 我的作品专辑添加
     */
    public void addMusicAlbum(String name, String singer_name, String company, String file, String sort, String content, String cate_id, final String tag) {
        // Form fields are renamed on the way out: sort is sent as "language" and content as
        // "intro".
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("name", name);
        map.put("cate_id", cate_id);
        map.put("company", company);
        map.put("language", sort);
        map.put("intro", content);
        map.put("singer_name", singer_name);
        RequestSigner.addParams(map, builder);
        // file is added to the body but not to the map, so the signature covers every field except
        // the file data.
        builder.add("file", file);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.addMusicAlbumUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAddMusicAlbumIOE(tag, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Both events carry tag so the submitting screen can recognize its own
                        // reply.
                        EventBus.getDefault().post(new EventAddMusicAlbum(tag));
                    } else {
                        EventBus.getDefault().post(new EventAddMusicAlbumIOE(tag, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAddMusicAlbumIOE(tag, e.getMessage()));
                }
            }
        });
    }

    /**
     * 单曲搜索
     */
    public void searchSingleMusic(String p, String keys, final String tag) {
        // No pad and no show_pro: results are posted as soon as they are parsed, with the server's
        // page value.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("keys", keys);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.searchSingleMusicUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSearchSingleMusicIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<SearchMusic> list = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), SearchMusic.class);
                        String p = jsonObjectResult.getString("p");
                        EventBus.getDefault().post(new EventSearchSingleMusic(list, p));
                    } else {
                        EventBus.getDefault().post(new EventSearchSingleMusicIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventSearchSingleMusicIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 音乐盒创建
     */
    public void createMusicBox(String title, String cate_id, String intro, String image) {
        // cate_id is optional and is left out of both the signature and the body when null.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("title", title);
        if (cate_id != null) {
            map.put("cate_id", cate_id);
        }
        map.put("intro", intro);
        // The signature is computed before the file field is added, and the file is never put in
        // the map, so the image is not signed.
        builder.add("sign", RequestSigner.sign(map));
        // The image is attached only when non-null and longer than 23 characters. Shorter values,
        // including an empty string, create the box without a file field.
        if (image != null && image.length() > 23) {
            builder.add("file", image);
        }
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.musicBoxAddUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventMusicBoxAddIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Success carries no data; listeners reload the box list to see the new
                        // box.
                        EventBus.getDefault().post(new EventMusicBoxAdd());
                    } else {
                        EventBus.getDefault().post(new EventMusicBoxAddIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventMusicBoxAddIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 歌单搜索
     */
    public void searchSongList(String p, String keys, final String tag) {
        // Same flow as searchSingleMusic against searchSongListUrl, mapping "result.list" to
        // SearchSongList.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("keys", keys);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().postWithTag(ApiUrls.searchSongListUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSearchSongListIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<SearchSongList> list = JSON.parseArray(jsonObjectResult.getJSONArray("list").toString(), SearchSongList.class);
                        String p = jsonObjectResult.getString("p");
                        EventBus.getDefault().post(new EventSearchSongList(list, p));
                    } else {
                        EventBus.getDefault().post(new EventSearchSongListIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventSearchSongListIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 音乐盒添加歌
     */
    public void addMusicToBox(String dance_id, String box_id) {
        // Adds one dance to one box for the stored user; success carries no data.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", dance_id);
        map.put("box_id", box_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.addMusicToBoxUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAddMusicToBoxIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventAddMusicToBox());
                    } else {
                        EventBus.getDefault().post(new EventAddMusicToBoxIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAddMusicToBoxIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 定时关闭
     */
    public void scheduleSleepTimer(long time) {
        // time is an absolute wall-clock value in epoch milliseconds, because the alarm uses
        // RTC_WAKEUP.
        AlarmManager am = (AlarmManager) BaseApplication.instance.getSystemService(Service.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.AlarmReceiver");
        intent.putExtra("alarmAction", "end");
        // PendingIntents match on action, extras are ignored, and the request code is 1.
        // cancelSleepTimer builds the same intent, so it targets this alarm. FLAG_CANCEL_CURRENT
        // drops any earlier PendingIntent with that identity before making a new one.
        PendingIntent sender = PendingIntent.getBroadcast(BaseApplication.instance, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // Cancelling first means repeated calls keep only the latest alarm.
        am.cancel(sender);
        // RTC_WAKEUP wakes the device if it is asleep when the time arrives, then sends the
        // broadcast.
        am.set(AlarmManager.RTC_WAKEUP, time, sender);
    }

    /**
     * 分享
     */
    public void shareMusic(final String dance_id, final String msg) {
        // Nothing happens without a stored user: no request, no toast, no event.
        String uid = SpUtils.getStringDefault("uid", "");
        if ("".equals(uid)) {
            return;
        }
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        // Only uid is signed and sent. dance_id and the msg parameter are not part of the request.
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.shareUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // Results are shown as toasts rather than posted, so no subscriber hears about a
                // share.
                CustomToast.instance.showShort(BaseApplication.instance, "分享失败");
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        CustomToast.instance.showShort(BaseApplication.instance, "分享成功");
                        // A successful share triggers a user-info refresh through AccountApi.
                        AccountApi.getInstance().refreshUserInfo(false, "");
                    } else {
                        CustomToast.instance.showShort(BaseApplication.instance, msg);
                    }
                } catch (JSONException e) {
                    CustomToast.instance.showShort(BaseApplication.instance, "分享失败");
                }
            }
        });
    }

    /**
     * 音乐盒修改
     */
    public void editMusicBox(String title, String cate_id, String intro, String image, String box_id) {
        // Same rules as createMusicBox plus box_id: cate_id is dropped when null, and the image is
        // sent only when longer than 23 characters.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("title", title);
        map.put("intro", intro);
        map.put("box_id", box_id);
        if (cate_id != null) {
            map.put("cate_id", cate_id);
        }
        if (image != null && image.length() > 23) {
            builder.add("file", image);
        }
        // The signature covers the map only, so the optional file field is not signed.
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.musicBoxEditUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventEditMusicBoxIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventEditMusicBox());
                    } else {
                        EventBus.getDefault().post(new EventEditMusicBoxIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventEditMusicBoxIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 添加关注
     */
    public void addAttention(final String id, final int p, final String tag, final String type) {
        // type says what is being followed and id is sent as "type_id".
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("type_id", id);
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.attentionUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAttentionIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Success echoes the caller's position p, tag, type and id so the list can
                        // update that row in place.
                        EventBus.getDefault().post(new EventAttention(p, tag, type, id));
                    } else {
                        EventBus.getDefault().post(new EventAttentionIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAttentionIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 删除记录
     */
    public void deleteRecord(final String tag, String id) {
        // uid and record id are signed and sent.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("id", id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        long startTime = System.currentTimeMillis();
        // No callback, so deletion results are not reported. startTime above is not read.
        HttpClient.getInstance().postWithTag(ApiUrls.deleteRecordUrl, builder, tag, null);
    }

    /**
     * 取消关注
     */
    public void cancelAttention(final String id, final int p, final String tag, final String type) {
        // Mirror of addAttention against attentionCancelUrl, posting the cancel event types with
        // the same echoed values.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("type", type);
        map.put("type_id", id);
        map.put("uid", uid);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.attentionCancelUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAttentionCancelIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventAttentionCancel(p, tag, type, id));
                    } else {
                        EventBus.getDefault().post(new EventAttentionCancelIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAttentionCancelIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 上传文件
     */
    public void uploadMusic(final String path, final String file, final String cate_id, final String album_id,
                            final String name, final String coin) {
        // Two-step upload. The local file goes to object storage first through OssUtils, then
        // submitUpload posts the metadata to the server.
        final File file1 = new File(path);
        // A missing file stops here with both a toast and an EventUploadMusicIOE, so callers
        // waiting on events are still told.
        if (!file1.exists()) {
            CustomToast.instance.showShort(BaseApplication.instance, "文件不存在");
            EventBus.getDefault().post(new EventUploadMusicIOE("文件不存在"));
            return;
        }
        // The file itself is the only thing passed to OssUtils; the form fields wait until the
        // storage upload reports success.
        OssUtils.uploadFile(file1, new ResponseListener<String>() {
            @Override
            public void onError(Exception e) {
                CustomToast.instance.showShort(BaseApplication.instance, file1.getName() + " 上传失败");
                EventBus.getDefault().post(new EventUploadMusicIOE(e.getMessage()));
                AppLog.logInfo(e.getMessage());
            }

            @Override
            public void onSuccess(String s) {
                AppLog.logInfo(s);
                // The string that OssUtils reports becomes dance_path in the server request, and
                // the local file name is kept for the toast messages.
                submitUpload(s, file1.getName(), file, cate_id, album_id, name, coin);
            }
        });
    }

    //取消定时关闭
    public void cancelSleepTimer() {
        // Rebuilds the PendingIntent that scheduleSleepTimer uses, with the same action, extra and
        // request code 1.
        AlarmManager am = (AlarmManager) BaseApplication.instance.getSystemService(Service.ALARM_SERVICE);
        Intent intent = new Intent();
        intent.setAction("android.intent.action.AlarmReceiver");
        intent.putExtra("alarmAction", "end");
        PendingIntent sender = PendingIntent.getBroadcast(BaseApplication.instance, 1, intent, PendingIntent.FLAG_CANCEL_CURRENT);
        // No new alarm is set, so this only removes a pending sleep timer.
        am.cancel(sender);
    }

    //提交上传的作品信息
    public void submitUpload(final String dance_path, final String fileName, final String file, final String cate_id, final String album_id,
                             final String name, final String coin) {
        // Also used on its own by any caller that already holds a stored dance path.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("cate_id", cate_id);
        map.put("dance_path", dance_path);
        // album_id is optional and is left out of both the signature and the body when empty or
        // null.
        if (!TextUtils.isEmpty(album_id)) {
            map.put("album_id", album_id);
        }
        map.put("name", name);
        map.put("coin", coin);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // Like the other file fields in this class, file is added only to the body and not to the
        // signed map; it is skipped when empty.
        if (!TextUtils.isEmpty(file)) {
            builder.add("file", file);
        }
        Request request = new Request.Builder()
                .url(ApiUrls.uploadMusicUrl)
                .post(builder.build())
                .build();
        // The form is sent through HttpClient.post2; the Request built just above is not passed to
        // it.
        HttpClient.getInstance().post2(ApiUrls.uploadMusicUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                AppLog.logException(e);
                CustomToast.instance.showShort(BaseApplication.instance, fileName + " 上传失败");
                EventBus.getDefault().post(new EventUploadMusicIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                // The raw reply is logged at warning level before parsing.
                AppLog.logWarning(s);
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Each outcome shows a toast naming the file and also posts an event, so both
                    // the user and any listening screen are told.
                    if ("200".equals(code)) {
                        CustomToast.instance.showShort(BaseApplication.instance, fileName + " 上传成功");
                        EventBus.getDefault().post(new EventUploadMusic());
                    } else {
                        CustomToast.instance.showShort(BaseApplication.instance, fileName + " 上传失败");
                        EventBus.getDefault().post(new EventUploadMusicIOE(msg));
                    }
                } catch (JSONException e) {
                    CustomToast.instance.showShort(BaseApplication.instance, fileName + " 上传失败");
                    EventBus.getDefault().post(new EventUploadMusicIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 从音乐盒删除歌曲
     */
    public void deleteFromMusicBox(String box_id, final String danceId, final List musicBoxes) {
        // box_id and danceId are signed and sent; musicBoxes is passed through untouched to the
        // success event.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("box_id", box_id);
        map.put("dance_id", danceId);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.deleteFromBoxUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDeleteFromBoxIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if (code.equals("200")) {
                        // Success hands back the caller's raw list along with danceId, so the
                        // subscriber can remove that dance from the list it already holds.
                        EventBus.getDefault().post(new EventDeleteFromBox(danceId, musicBoxes));
                    } else {
                        EventBus.getDefault().post(new EventDeleteFromBoxIOE(msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDeleteFromBoxIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 评论点赞
     */
    public void likeComment(final String type, final String id, final String comment_id) {
        // Only uid and comment_id are sent. type and id are kept purely to be echoed in the
        // events.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("comment_id", comment_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.commentZanUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCommentZanIOE(type, id, comment_id, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // Subscribers use type, id and comment_id to find which comment on which
                        // item to mark as liked.
                        EventBus.getDefault().post(new EventCommentZan(type, id, comment_id));
                    } else {
                        EventBus.getDefault().post(new EventCommentZanIOE(type, id, comment_id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCommentZanIOE(type, id, comment_id, e.getMessage()));
                }
            }
        });
    }

    /**
     * 删除音乐盒
     */
    public void deleteMusicBox(String boxId, final int position, final int resultP) {
        // position and resultP are not sent; they are returned in the events so the caller can
        // drop the right row.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("box_id", boxId);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.musicBoxDeleteUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDeleteMusicBoxIOE(e.getMessage(), resultP));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventDeleteMusicBox(position, resultP));
                    } else {
                        EventBus.getDefault().post(new EventDeleteMusicBoxIOE(msg, resultP));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDeleteMusicBoxIOE(e.getMessage(), resultP));
                }
            }
        });
    }

    /**
     * 评论取消点赞
     */
    public void unlikeComment(final String type, final String id, final String comment_id) {
        // Same URL and the same fields as likeComment. Only the event types posted afterward
        // differ, so the caller decides which state it expects.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("comment_id", comment_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.commentZanUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCommentZanCancelIOE(type, id, comment_id, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventCommentZanCancel(type, id, comment_id));
                    } else {
                        EventBus.getDefault().post(new EventCommentZanCancelIOE(type, id, comment_id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCommentZanCancelIOE(type, id, comment_id, e.getMessage()));
                }
            }
        });
    }

    /**
     * 删除自己音乐
     */
    public void deleteMyMusic(final int type, String dance_id, final int p) {
        // type and p are not sent; they are echoed in the events along with dance_id on success.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", dance_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.deleteMyMusicUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDeleteMyMusicIOE(type, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventDeleteMyMusic(type, p, dance_id));
                    } else {
                        EventBus.getDefault().post(new EventDeleteMyMusicIOE(type, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDeleteMyMusicIOE(type, e.getMessage()));
                }
            }
        });
    }

    /**
     * 舞曲点赞
     */
    public void likeDance(final String id) {
        // Both the transport failure and the parse failure post a null message. Only a non-200
        // reply gives subscribers the server's text.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("dance_id", id);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.zanUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // No exception text is passed on; listeners get only the dance id.
                EventBus.getDefault().post(new EventZanIOE(id, null));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventZan(id));
                    } else {
                        EventBus.getDefault().post(new EventZanIOE(id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventZanIOE(id, null));
                }
            }
        });
    }

    /**
     * 舞曲取消点赞。Like unlikeComment, it goes to the like URL, which turns an existing like off.
     */
    public void unlikeDance(final String id) {
        // Same request as likeDance, but failures here carry the exception text instead of null.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("dance_id", id);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        HttpClient.getInstance().post2(ApiUrls.zanUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventZanCancelIOE(id, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventZanCancel(id));
                    } else {
                        EventBus.getDefault().post(new EventZanCancelIOE(id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventZanCancelIOE(id, e.getMessage()));
                }
            }
        });
    }

    /**
     * 删除我的作品专辑
     */
    public void deleteMyMusicAlbum(final int type, String album_id, final int p) {
        // Like deleteMyMusic, but for an album: type and p are echoed, and album_id is returned on
        // success.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("album_id", album_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.deleteMyMusicAlbumUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDeleteMyMusicAlbumIOE(type, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        EventBus.getDefault().post(new EventDeleteMyMusicAlbum(type, p, album_id));
                    } else {
                        EventBus.getDefault().post(new EventDeleteMyMusicAlbumIOE(type, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDeleteMyMusicAlbumIOE(type, e.getMessage()));
                }
            }
        });
    }

    /**
     * 舞曲扣减
     */
    public void deductDownload(String dance_id, final int resultCode) {
        // resultCode is not sent; it rides along in every event so the caller can resume the
        // action that needed the deduction.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("dance_id", dance_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        HttpClient.getInstance().post2(ApiUrls.downDeductionUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDownDeductionIOE(e.getMessage(), resultCode));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        // The list is read from "result.album_list" as a string and mapped to
                        // MusicDownload.
                        List<MusicDownload> list = JSON.parseArray(jsonObject.getJSONObject("result").getString("album_list"), MusicDownload.class);
                        // Starts a user-info refresh before posting the event. The refresh is
                        // asynchronous through AccountApi, so it may finish after subscribers
                        // handle this event.
                        AccountApi.getInstance().refreshUserInfo(false, "");
                        EventBus.getDefault().post(new EventDownDeduction(list, resultCode));
                    } else {
                        EventBus.getDefault().post(new EventDownDeductionIOE(msg, resultCode));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDownDeductionIOE(e.getMessage(), resultCode));
                }
            }
        });
    }

    /**
     * 歌手专辑获取
     */
    public void fetchSingerAlbums(String url, String p, final String tag, String uid, final boolean show_pro,
                                  String type) {
        // Both type (sent as "album_type") and p are optional and are left out when null; uid is
        // always sent, even when null.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        if (type != null) {
            map.put("album_type", type);
        }
        if (p != null) {
            map.put("p", p);
        }
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        // startTime is recorded, but no pad is applied in this method.
        long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(url, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventSingerAlbumIOE(e.getMessage(), type, tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject resultObject = jsonObject.getJSONObject("result");
                        List<SingerAlbum> list = JSON.parseArray(resultObject.getJSONArray("list").toString(), SingerAlbum.class);
                        String p = null;
                        // The page is optional in the reply; when absent the event carries null,
                        // so subscribers must treat a null p as "no paging information".
                        if (resultObject.has("p")) {
                            p = resultObject.getString("p");
                        }
                        EventBus.getDefault().post(new EventSingerAlbum(list, p, show_pro, type, tag));
                    } else {
                        EventBus.getDefault().post(new EventSingerAlbumIOE(msg, type, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventSingerAlbumIOE(e.getMessage(), type, tag));
                }
            }
        });
    }

    /**
     * Fixes the URL to myMusicAlbumUrl and otherwise passes every argument through unchanged.
     */
    public void loadSingerAlbums(String p, String tag, String uid, final boolean show_pro, String type) {
        fetchSingerAlbums(ApiUrls.myMusicAlbumUrl, p, tag, uid, show_pro, type);
    }

    /**
     * 专辑详情(歌单详情)获取
     */
    public void loadAlbumMusic(String album_id, final String tag, String p, final int origin, final boolean show_progress) {
        // Fetches an album's dances with paging; origin identifies the calling screen and is
        // echoed in the events.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("album_id", album_id);
        map.put("p", p);
        map.put("uid", uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.albumMusicUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                // A transport failure posts EventAlbumIOE without origin, while a server or parse
                // failure posts EventAlbumMusicIOE with origin, so listeners must handle both
                // types.
                EventBus.getDefault().post(new EventAlbumIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<AlbumMusic> dance_list = JSON.parseArray(jsonObjectResult.getJSONArray("dance_list").toString(), AlbumMusic.class);
                        String p = jsonObjectResult.getString("p");
                        // Album metadata comes from "album_info"; loadBoxMusic reads the same
                        // shape from "box_info" and posts the same event type.
                        SongListInfo albumInfo = JSON.parseObject(jsonObjectResult.getJSONObject("album_info").toString(), SongListInfo.class);
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_progress) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventAlbumMusic(dance_list, albumInfo, p, origin, show_progress));
                    } else {
                        EventBus.getDefault().post(new EventAlbumMusicIOE(msg, origin));
                    }
                } catch (JSONException e) {
                    // The parse failure is logged through AppLog before being reported.
                    AppLog.logException(e);
                    EventBus.getDefault().post(new EventAlbumMusicIOE(e.getMessage(), origin));
                }
            }
        });
    }

    /**
     * 全部评论获取
     */
    public void loadAllComments(final String type, final String type_id, String p, final boolean show_pro) {
        // Uses the hot-comment URL but adds p, which tells the server to return a page of all
        // comments.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("uid", uid);
        map.put("type", type);
        map.put("type_id", type_id);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        // Sent without a tag, unlike most paged loaders here.
        HttpClient.getInstance().post2(ApiUrls.commentHotUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventCommentAllIOE(type, type_id, e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonResult = jsonObject.getJSONObject("result");
                        List<Comment> comment_list = JSON.parseArray(jsonResult.getJSONArray("list").toString(), Comment.class);
                        // Hot comments are appended after the regular page. Example: 10 regular
                        // and 3 hot comments give a 13-item list with the hot ones last.
                        comment_list.addAll(JSON.parseArray(jsonResult.getJSONArray("hot_list").toString(), Comment.class));
                        // The page value comes from "last_p", not "p" as in the other loaders.
                        String p = jsonResult.getString("last_p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        // This pad ignores show_pro, so every successful load waits until at least
                        // 450 ms.
                        if (requestTime < 450) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventCommentAll(type, type_id, comment_list, p, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventCommentAllIOE(type, type_id, msg));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCommentAllIOE(type, type_id, e.getMessage()));
                }
            }
        });
    }

    /**
     * 粉丝关注列表
     */
    public void loadAttentionDjs(String p, final boolean show_pro, final String tag) {
        // Lists the DJs the stored user follows, one page at a time.
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.attentionDjUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAttentionDjIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // Needs both code "200" and msg "ok"; any other msg is reported as the failure
                    // message.
                    if (code.equals("200") && msg.equals("ok")) {
                        List<AttentionDj> fans_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), AttentionDj.class);
                        // Starts from the requested page and takes the server's "p" only if
                        // present. A missing key leaves the requested value, rather than failing
                        // the whole load.
                        String resultP = p;
                        try {
                            resultP = jsonObject.getJSONObject("result").getString("p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventAttentionDj(fans_list, resultP, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventAttentionDjIOE(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new EventAttentionDjIOE(e.getMessage()));
                }
            }
        });
    }

    /**
     * 音乐盒列表歌曲获取
     */
    public void loadCurrentUserBoxMusic(String box_id, final String tag, String p, final int origin, boolean show_progress) {
        // Passes a null uid, which loadBoxMusic turns into the stored user id.
        loadBoxMusic(null, box_id, tag, p, origin, show_progress);
    }

    /**
     * 音乐盒列表歌曲获取
     */
    public void loadBoxMusic(String uid, String box_id, final String tag, String p, final int origin, final boolean show_progress) {
        // Posts the same event types as loadAlbumMusic, so subscribers tell box replies from album
        // replies only by the origin value they passed.
        FormBody.Builder builder = new FormBody.Builder();
        // A null or empty uid means the current user; any other value loads another user's box.
        String _uid = TextUtils.isEmpty(uid) ? SpUtils.getStringDefault("uid", "") : uid;
        Map<String, String> map = new HashMap<>();
        map.put("box_id", box_id);
        map.put("p", p);
        map.put("uid", _uid);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.boxMusicUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAlbumMusicIOE(e.getMessage(), origin));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<AlbumMusic> dance_list = JSON.parseArray(jsonObjectResult.getJSONArray("dance_list").toString(), AlbumMusic.class);
                        String p = jsonObjectResult.getString("p");
                        // Box metadata is read from "box_info" but mapped into the same
                        // SongListInfo type that albums use.
                        SongListInfo albumInfo = JSON.parseObject(jsonObjectResult.getJSONObject("box_info").toString(), SongListInfo.class);
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_progress) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventAlbumMusic(dance_list, albumInfo, p, origin, show_progress));
                    } else {
                        EventBus.getDefault().post(new EventAlbumMusicIOE(msg, origin));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventAlbumMusicIOE(e.getMessage(), origin));
                }
            }
        });
    }

    /**
     * 分类歌曲获取
     */
    public void loadCategoryInfo(String p, String cate_id, String son_cate_id, String type, final String tag, final boolean show_progress) {
        // son_cate_id is optional and is left out when empty or null; type is always sent.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        map.put("cate_id", cate_id);
        if (!TextUtils.isEmpty(son_cate_id)) {
            map.put("son_cate_id", son_cate_id);
        }
        map.put("type", type);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.categoryInfoUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(final IOException e) {
                EventBus.getDefault().post(new EventCategoryInfoIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<SearchMusic> dance_list = JSON.parseArray(jsonObjectResult.getJSONArray("dance_list").toString(), SearchMusic.class);
                        String p = jsonObjectResult.getString("p");
                        // "cate_list" must be present next to "dance_list", or the call reports
                        // failure.
                        List<Category> cate_list = JSON.parseArray(jsonObjectResult.getJSONArray("cate_list").toString(), Category.class);
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_progress) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // tag is echoed so two category screens can share one subscriber.
                        EventBus.getDefault().post(new EventCategoryInfo(dance_list, cate_list, p, show_progress, tag));
                    } else {
                        EventBus.getDefault().post(new EventCategoryInfoIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventCategoryInfoIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 每日歌单获取
     */
    public void loadDailyAlbums(final String tag, String origin, String type, String p, final boolean show_progress) {
        // origin is accepted but not sent.
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("p", p);
        // Only the exact string "1" is passed through; anything else, including null, is sent as
        // "2". Example: type "3" sends "2", while the events still carry the original "3".
        map.put("type", "1".equals(type) ? type : "2");
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.dailyAlbumUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDailyAlbumIOE(e.getMessage(), type));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        JSONObject jsonObjectResult = jsonObject.getJSONObject("result");
                        List<DailyAlbum> album_list = JSON.parseArray(jsonObjectResult.getJSONArray("album_list").toString(), DailyAlbum.class);
                        String p = jsonObjectResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_progress) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        // The event carries the caller's type, not the normalized one that was
                        // sent.
                        EventBus.getDefault().post(new EventDailyAlbum(album_list, p, type, show_progress));
                    } else {
                        EventBus.getDefault().post(new EventDailyAlbumIOE(msg, type));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDailyAlbumIOE(e.getMessage(), type));
                }
            }
        });
    }

    /**
     * 下载列表获取
     */
    public void loadDownloadList(String uid, String p, boolean show_pro, final String tag) {
        // A null or empty uid falls back to the stored user; loadCurrentUserDownloadList relies on
        // this.
        String uid_final = TextUtils.isEmpty(uid) ? SpUtils.getStringDefault("uid", "") : uid;
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("uid", uid_final);
        map.put("p", p);
        builder.add("sign", RequestSigner.sign(map));
        RequestSigner.addParams(map, builder);
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().post2(ApiUrls.downListUrl, builder, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventDownListIOE(e.getMessage(), tag));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    if ("200".equals(code)) {
                        final JSONObject jsonResult = jsonObject.getJSONObject("result");
                        // Read as a string and mapped to MusicDownload; a missing "dance_list"
                        // makes getString throw and posts an EventDownListIOE.
                        List<MusicDownload> list = JSON.parseArray(jsonResult.getString("dance_list"), MusicDownload.class);
                        final String p = jsonResult.getString("p");
                        //如果请求时间还不到 450ms,再延迟一段时间
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventDownList(list, p, show_pro, tag));
                    } else {
                        EventBus.getDefault().post(new EventDownListIOE(msg, tag));
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new EventDownListIOE(e.getMessage(), tag));
                }
            }
        });
    }

    /**
     * 下载列表获取, 当前登录用户
     */
    public void loadCurrentUserDownloadList(String p, boolean show_pro, String tag) {
        // Passes a null uid so loadDownloadList uses the stored user id.
        loadDownloadList(null, p, show_pro, tag);
    }

    /**
     * Fetches DJs for the stored user, sent under the key "singer_id". It reports through the same
     * EventAttentionDj and EventAttentionDjIOE types as loadAttentionDjs, so any subscriber to one
     * also receives the other's results.
     */
    public void loadSingerDjs(String p, boolean show_pro, final String tag) {
        String uid = SpUtils.getStringDefault("uid", "");
        FormBody.Builder builder = new FormBody.Builder();
        Map<String, String> map = new HashMap<>();
        map.put("singer_id", uid);
        map.put("p", p);
        RequestSigner.addParams(map, builder);
        builder.add("sign", RequestSigner.sign(map));
        final long startTime = System.currentTimeMillis();
        HttpClient.getInstance().postWithTag(ApiUrls.singerDjUrl, builder, tag, new ResultCallback<String>() {
            @Override
            public void onFailure(IOException e) {
                EventBus.getDefault().post(new EventAttentionDjIOE(e.getMessage()));
            }

            @Override
            public void onSuccess(String s) {
                try {
                    JSONObject jsonObject = new JSONObject(s);
                    String code = jsonObject.getString("code");
                    String msg = jsonObject.getString("msg");
                    // As in loadAttentionDjs, success needs both code "200" and msg "ok".
                    if (code.equals("200") && msg.equals("ok")) {
                        List<AttentionDj> fans_list = JSON.parseArray(jsonObject.getJSONObject("result").getJSONArray("list").toString(), AttentionDj.class);
                        // Keeps the requested page when the reply has no "p", so paging stays on
                        // the caller's value instead of failing.
                        String resultP = p;
                        try {
                            resultP = jsonObject.getJSONObject("result").getString("p");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        long endTime = System.currentTimeMillis();
                        long requestTime = endTime - startTime;
                        if (requestTime < 450 && show_pro) {
                            try {
                                Thread.sleep(450 - requestTime);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        EventBus.getDefault().post(new EventAttentionDj(fans_list, resultP, show_pro));
                    } else {
                        EventBus.getDefault().post(new EventAttentionDjIOE(msg));
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    EventBus.getDefault().post(new EventAttentionDjIOE(e.getMessage()));
                }
            }
        });
    }
}
