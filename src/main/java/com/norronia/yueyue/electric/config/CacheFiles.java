package com.norronia.yueyue.electric.config;

import android.content.Context;
import android.text.TextUtils;

import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.util.SpUtils;

import java.io.File;

/**
 * Where the app keeps its files.
 * <pre>
 * rootDir                      app root (external files dir)
 *   collect/                   DiskCache of download lists, boxes, history  (collectDir)
 *   data/                      DiskCache of user info                       (dataDir)
 *   download_music/&lt;uid&gt;/      downloaded songs, "&lt;id&gt;.&lt;ext&gt;"
 *   download_pic/&lt;uid&gt;/        saved pictures
 *   cache/                     clearable cache (getRootDir): temp/, apk/, image/
 * filesDir                     the old internal location, copied into rootDir once by MusicFileSync
 * </pre>
 */
public class CacheFiles {

    public static final String filesDir = context().getFilesDir().getAbsolutePath();

    public static final String rootDir = resolveRoot();

    /**
     * Target of the one-time copy of filesDir, and prefix of DiskCache keys.
     */
    public static final String cacheRootDir = rootDir;

    public static final String collectDir = cacheRootDir + File.separator + "collect";

    public static final String dataDir = cacheRootDir + File.separator + "data";

    public static final String imageDir = rootDir + File.separator + "cache" + File.separator + "image";

    private static Context context() {
        return BaseApplication.instance;
    }

    private static String resolveRoot() {
        File dir = context().getExternalFilesDir(null);
        if (dir == null) {
            dir = context().getDir("root", Context.MODE_PRIVATE);
        }
        return dir.getAbsolutePath();
    }

    private static String mkdirs(String path) {
        File dir = new File(path);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return path;
    }

    /**
     * The clearable cache ("清除缓存" deletes everything below it).
     */
    public static String getRootDir() {
        return mkdirs(rootDir + File.separator + "cache");
    }

    /**
     * Decrypted copies for playback; cleared on every track change.
     */
    public static String getTempLogoDir() {
        return mkdirs(getRootDir() + File.separator + "temp");
    }

    public static String getApkDir() {
        return mkdirs(getRootDir() + File.separator + "apk");
    }

    public static String getDownloadMusicDir(String uid) {
        return mkdirs(rootDir + File.separator + "download_music" + File.separator + uid);
    }

    public static String getDownloadPicDir(String uid) {
        return mkdirs(rootDir + File.separator + "download_pic" + File.separator + uid);
    }

    /**
     * The name a downloaded song is stored under: its id plus the format of its download type,
     * e.g. "125.mp3".
     */
    public static String getMusicFileName(BaseMusic music) {
        return music.getId() + "." + MusicQualityManager.getInstance().getExtensionByDownType(music);
    }

    /**
     * The older name of a downloaded song: its bare id.
     */
    public static String getMusicFileId(BaseMusic music) {
        return music.getId();
    }

    /**
     * True when the song's file is in the current user's download directory.
     */
    public static boolean isMusicDownloaded(BaseMusic music) {
        if (music == null) {
            return false;
        }
        String uid = SpUtils.getStringDefault("uid", "");
        return new File(getDownloadMusicDir(uid), getMusicFileName(music)).exists();
    }

    /**
     * Deletes a downloaded song's file from the current user's download directory.
     */
    public static void deleteMusicFile(BaseMusic music) {
        String uid = SpUtils.getStringDefault("uid", "");
        String fileName = getMusicFileName(music);
        if (music instanceof MusicDownload && !TextUtils.isEmpty(((MusicDownload) music).getFileName())) {
            fileName = ((MusicDownload) music).getFileName();
        }
        File file = new File(getDownloadMusicDir(uid), fileName);
        if (file.exists()) {
            file.delete();
        }
    }

    /**
     * Deletes the (partial) file of a download-list entry: every file of the current user's
     * download directory named after the id ("id", "id.ext", "id(1).ext").
     */
    public static void deleteCollectFile(String id) {
        String uid = SpUtils.getStringDefault("uid", "");
        File[] files = new File(getDownloadMusicDir(uid)).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            String name = file.getName();
            if (name.equals(id) || name.startsWith(id + ".") || name.startsWith(id + "(")) {
                file.delete();
            }
        }
    }
}
