/*
 * Keeps per-user music lists and user info in DiskCache directories, as whole Java-serialized
 * lists with no expiry. Each key is a fixed name plus the "uid" string from SpUtils, or nothing
 * when it is unset, so each user gets separate entries. Updates read the entire list, change it in
 * memory and write it back. Adding and removing pending and completed downloads is synchronized on
 * the singleton so these cycles don't interleave. Lookups such as isDownloaded reread the list
 * from disk on each call, and failures are printed and become null or no effect.
 */
package com.norronia.yueyue.electric.util.cache;

import android.text.TextUtils;

import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.me.UserInfo;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.file.FileUtils;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class MusicStore {

    /**
     * Declared volatile so the double-checked creation in getInstance publishes a fully built
     * instance.
     */
    private volatile static MusicStore instance;

    private MusicStore() {
    }

    /**
     * The unlocked check skips the lock once the instance exists. The second check, inside the
     * lock, stops two threads from each creating one.
     */
    public static MusicStore getInstance() {
        if (instance == null) {
            synchronized (MusicStore.class) {
                if (instance == null) {
                    instance = new MusicStore();
                }
            }
        }
        return instance;
    }

    /*
     * 收藏音乐
     * */
    public void saveDownloads(List<MusicDownload> downloads) {
        // The cast to Serializable is inside the try, so a list type that is not serializable
        // throws ClassCastException, which is caught and printed.
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .put("download_collection" + userId, (Serializable) downloads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 收藏音乐
     * */
    public synchronized boolean addDownload(MusicDownload musicDownload) {
        // Refuses an id that is already pending or already completed, returning false. This reads
        // both lists from disk, and then the pending list is read again.
        if (isDownloaded(musicDownload.getId()) || isCompleted(musicDownload.getId())) {
            return false;
        }
        List<MusicDownload> downloads = getDownloads();
        if (downloads == null) {
            downloads = new ArrayList<>();
        }
        downloads.add(musicDownload);
        saveDownloads(downloads);
        return true;
    }

    /**
     * Returns null when nothing is stored for this user or the stored object is not an ArrayList.
     */
    public List<MusicDownload> getDownloads() {
        List<MusicDownload> downloads = null;
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            downloads = (ArrayList<MusicDownload>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("download_collection" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloads;
    }

    public synchronized void removeDownload(String id) {
        List<MusicDownload> downloads = getDownloads();
        if (downloads == null) {
            return;
        }
        // The loop breaks right after removing, so the iterator never advances after the list
        // changes, which would throw ConcurrentModificationException. Only the first match is
        // removed.
        for (MusicDownload musicDownload : downloads) {
            if (TextUtils.equals(musicDownload.getId(), id)) {
                downloads.remove(musicDownload);
                saveDownloads(downloads);
                break;
            }
        }
    }


    /*
     * 收藏音乐
     * */
    public void saveCompletedDownloads(List<MusicDownload> downloads) {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .put("download_completed_collection" + userId, (Serializable) downloads);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 收藏音乐
     * */
    public synchronized boolean addCompleted(MusicDownload musicDownload) {
        // Checks only the completed list, so an item can be added here while it is still in the
        // pending list.
        if (isCompleted(musicDownload.getId())) {
            return false;
        }
        List<MusicDownload> downloads = getCompletedDownloads();
        if (downloads == null) {
            downloads = new ArrayList<>();
        }
        downloads.add(musicDownload);
        saveCompletedDownloads(downloads);
        return true;
    }

    /**
     * The initial empty list survives only if the cast throws. When nothing is stored, readObject
     * returns null and so does this method.
     */
    public List<MusicDownload> getCompletedDownloads() {
        String userId = SpUtils.getStringDefault("uid", "");
        List<MusicDownload> downloads = new ArrayList<>();
        try {
            downloads = (ArrayList<MusicDownload>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("download_completed_collection" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return downloads;
    }

    /**
     * Returns the first completed download with this id, or null.
     */
    public MusicDownload findCompleted(String id) {
        List<MusicDownload> downloads = getCompletedDownloads();
        if (downloads != null) {
            for (MusicDownload musicDownload : downloads) {
                if (TextUtils.equals(id, musicDownload.getId())) {
                    return musicDownload;
                }
            }
        }
        return null;
    }

    public synchronized void removeCompleted(String id) {
        List<MusicDownload> downloads = getCompletedDownloads();
        if (downloads == null) {
            return;
        }
        for (MusicDownload musicDownload : downloads) {
            if (TextUtils.equals(musicDownload.getId(), id)) {
                String userId = SpUtils.getStringDefault("uid", "");
                try {
                    // Deletes the downloaded file, found by the item's name in this user's
                    // download directory, before dropping the list entry. An IOException is
                    // printed and the entry is still removed.
                    FileUtils.deleteFile(new File(CacheFiles.getDownloadMusicDir(userId), musicDownload.getName()));
                } catch (IOException e) {
                    e.printStackTrace();
                }
                downloads.remove(musicDownload);
                saveCompletedDownloads(downloads);
                break;
            }
        }
    }

    public void saveMusicBoxes(List<MusicBox> musicBoxList) {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .put("music_box_list" + userId, (Serializable) musicBoxList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored. The empty list remains only if the cast fails.
     */
    public List<MusicBox> getMusicBoxes() {
        String userId = SpUtils.getStringDefault("uid", "");
        List<MusicBox> musicBoxList = new ArrayList<>();
        try {
            musicBoxList = (ArrayList<MusicBox>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("music_box_list" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (musicBoxList == null) {
            return null;
        } else {
            return musicBoxList;
        }
    }

    /**
     * Deletes this user's stored list, so later getMusicBoxes calls return null.
     */
    public void clearMusicBoxes() {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .remove("music_box_list" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 相关音乐收藏
     * */
    public void saveRelativeMusic(List<BaseMusic> musics) {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .put("relative_collection" + userId, (Serializable) musics);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     * 相关音乐收藏
     * */
    public void addRelativeMusic(BaseMusic baseMusic) {
        // Runs before the duplicate check, so cancelDance is called even when the music is already
        // in the list.
        MusicApi.getInstance().cancelDance(baseMusic.getId());
        if (containsRelative(baseMusic.getId())) {
            return;
        }
        List<BaseMusic> relativeMusic = getRelativeMusic();
        if (relativeMusic == null) {
            relativeMusic = new ArrayList<>();
        }
        // keep at most 100 entries, dropping the oldest
        if (relativeMusic.size() >= 100) {
            // New items are appended at the end, so index 0 is the oldest. With 100 stored, one is
            // dropped and the list stays at 100.
            relativeMusic.remove(0);
        }
        relativeMusic.add(baseMusic);
        saveRelativeMusic(relativeMusic);
    }

    public List<BaseMusic> getRelativeMusic() {
        List<BaseMusic> musics = null;
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            musics = (ArrayList<BaseMusic>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("relative_collection" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return musics;
    }

    /**
     * Uses the same read, remove-first-match, write-back cycle as removeDownload.
     */
    public void removeRelative(String id) {
        List<BaseMusic> downloads = getRelativeMusic();
        if (downloads == null) {
            return;
        }
        for (BaseMusic baseMusic : downloads) {
            if (TextUtils.equals(baseMusic.getId(), id)) {
                downloads.remove(baseMusic);
                saveRelativeMusic(downloads);
                break;
            }
        }
    }


    /*
     * 用户信息
     * */
    public void saveUserInfo(UserInfo userInfo) {
        // User info is stored under dataDir rather than collectDir, with the same per-user key
        // suffix.
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.dataDir))
                    .put("UserInfo" + userId, userInfo);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * readObject's result replaces the new UserInfo, so this returns null when nothing is stored.
     * The default object is kept only when the cast fails.
     */
    public UserInfo getUserInfo() {
        String userId = SpUtils.getStringDefault("uid", "");
        UserInfo userInfo = new UserInfo();
        try {
            userInfo = (UserInfo) DiskCache.open(new File(CacheFiles.dataDir))
                    .readObject("UserInfo" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return userInfo;
    }

    public void clearUserInfo() {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.dataDir))
                    .remove("UserInfo" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /*
     *
     * 搜索历史
     * */
    public void saveSearchHistory(List<String> searchKeyList) {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .put("search_history" + userId, (Serializable) searchKeyList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when nothing is stored. The empty list remains only if the cast fails.
     */
    public List<String> getSearchHistory() {
        String userId = SpUtils.getStringDefault("uid", "");
        List<String> searchKeyList = new ArrayList<>();
        try {
            searchKeyList = (ArrayList<String>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("search_history" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (searchKeyList == null) {
            return null;
        } else {
            return searchKeyList;
        }
    }

    public void clearSearchHistory() {
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            DiskCache.open(new File(CacheFiles.collectDir))
                    .remove("search_history" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads this user's "timer" list and returns null when it is absent.
     */
    public List<String> getTimers() {
        List<String> timers = null;
        String userId = SpUtils.getStringDefault("uid", "");
        try {
            timers = (ArrayList<String>) DiskCache.open(new File(CacheFiles.collectDir))
                    .readObject("timer" + userId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return timers;
    }


    /**
     * Reads the pending list from disk and compares each stored id with equals. Returns false for
     * a missing or empty list.
     */
    public boolean isDownloaded(String id) {
        List<MusicDownload> downloads = getDownloads();
        if (downloads == null || downloads.isEmpty()) {
            return false;
        }
        for (MusicDownload musicDownload : downloads) {
            if (musicDownload.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    public boolean isCompleted(String id) {
        List<MusicDownload> downloads = getCompletedDownloads();
        if (downloads == null || downloads.isEmpty()) {
            return false;
        }
        for (MusicDownload musicDownload : downloads) {
            if (musicDownload.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Matches ids the same way over the related-music list.
     */
    public boolean containsRelative(String id) {
        List<BaseMusic> relativeMusic = getRelativeMusic();
        if (relativeMusic == null || relativeMusic.isEmpty()) {
            return false;
        }
        for (BaseMusic baseMusic : relativeMusic) {
            if (baseMusic.getId().equals(id)) {
                return true;
            }
        }
        return false;
    }

}
