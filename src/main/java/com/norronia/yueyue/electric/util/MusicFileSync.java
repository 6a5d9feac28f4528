/*
 * Moves and restores music files on local storage. copyMusicFiles copies filesDir into the cache
 * root once, guarded by a stored flag. On every call it then deletes the collect folder and any
 * filesDir entry whose path contains download_music. resumeDownloads runs once per stored flag for
 * a logged-in uid. It scans that user's download folder, asks the server for details of each file
 * not yet recorded in MusicStore, and records each one as a completed download. buildDownload
 * turns the server reply and the file into that completed download record.
 */
package com.norronia.yueyue.electric.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.norronia.yueyue.electric.api.MusicApi;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.entity.normal_entity.singer.MusicInfo;
import com.norronia.yueyue.electric.util.file.FileUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;

import java.io.File;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

public class MusicFileSync {

  public static void copyMusicFiles() {
    boolean isCopied = SpUtils.getBooleanDefault("copy_music", false);
    long start = System.currentTimeMillis();
    if (!isCopied) {
      // The flag is stored only after copyDirectory returns, so a failed copy that throws leaves
      // it false and the copy is tried again next time.
      FileUtils.copyDirectory(CacheFiles.filesDir, CacheFiles.cacheRootDir);
      SpUtils.putBooleanDefault("copy_music", true);
    }


    /*
     * delete collect
     */
    try {
      // This cleanup sits outside the copied-flag check, so it runs on every call even after the
      // one-time copy is done.
      FileUtils.deleteRecursively(new File(CacheFiles.filesDir + "/collect"));
      final File dir = new File(CacheFiles.filesDir);
      if (dir.isDirectory()) {
        File[] files = dir.listFiles();
        for (File file : files) {
          // Matches on the whole absolute path, so any entry directly under filesDir whose path
          // contains download_music is removed, folders included.
          if (file.getAbsolutePath().contains("download_music")) {
            FileUtils.deleteRecursively(file);
          }
        }
      }
    } catch (IOException e) {
      e.printStackTrace();
    }

    AppLog.logDebug("拷贝文件耗时：" + (System.currentTimeMillis() - start));


  }

  /**
   * Copies only identity, URL, type and singer fields from the server data, takes the file name
   * from the file on disk, and marks the record completed. Hit counts, sizes and progress stay at
   * their defaults.
   */
  private static MusicDownload buildDownload(MusicInfo musicInfo, File file) {
    MusicDownload musicDownload = new MusicDownload();
    musicDownload.setId(musicInfo.getId());
    musicDownload.setName(musicInfo.getName());
    musicDownload.setPath(musicInfo.getPath());
    musicDownload.setDown_url(musicInfo.getDown_url());
    musicDownload.setUrl(musicInfo.getUrl());
    musicDownload.setDown_type(musicInfo.getDown_type());
    musicDownload.setPlay_type(musicInfo.getPlay_type());
    musicDownload.setUrl_type(musicInfo.getUrl_type());
    musicDownload.setSinger_id(musicInfo.getSinger_id());
    musicDownload.setSinger_name(musicInfo.getSinger_name());
    musicDownload.setFileName(file.getName());
    musicDownload.setCompleted(true);
    return musicDownload;
  }

  public static void resumeDownloads() throws JSONException {
    boolean isHasLoaded = SpUtils.getBooleanDefault("resume_music_download", false);
    String uid = SpUtils.getStringDefault("uid", "");
    // Skips the scan when no uid is stored, because the download folder is per user.
    if (!isHasLoaded && !TextUtils.isEmpty(uid)) {
      long start = System.currentTimeMillis();
      final File dir = new File(CacheFiles.getDownloadMusicDir(uid));
      if (dir.isDirectory()) {
        // Lists plain files only, so subfolders in the download directory are ignored.
        File[] files = dir.listFiles(File::isFile);
        for (File file : files) {
          String fileName = file.getName();
          String suffix = FileUtils.getFileSuffix(fileName);
          // The music id is the file name with every occurrence of the suffix text removed. It is
          // then used both to check MusicStore and to query the server.
          String musicId = fileName.replace(suffix, "");

          // 从服务器拿歌曲信息，补回下载记录
          if (!MusicStore.getInstance().isDownloaded(musicId) && !MusicStore.getInstance().isCompleted(musicId)) {
            // Called only for files MusicStore has neither as downloaded nor as completed, so
            // files already on record never trigger a server request.
            String musicInfo = MusicApi.getInstance().loadMusicInfoSync(musicId);

            // Expects the reply to hold result.dance_info as a JSON string. A reply without it
            // throws JSONException out of this method before the flag below is stored.
            String dance_info = new JSONObject(musicInfo).getJSONObject("result").getString("dance_info");
            MusicInfo data = JSON.parseObject(dance_info, MusicInfo.class);
            MusicDownload musicDownload = buildDownload(data, file);
            MusicStore.getInstance().addCompleted(musicDownload);
          }
        }
      }
      // Stored only after the loop finishes, so a pass that throws part-way runs again in full the
      // next time this is called.
      SpUtils.putBooleanDefault("resume_music_download", true);
      AppLog.logDebug("恢复已经下载的歌曲耗时：" + (System.currentTimeMillis() - start));
    }
  }

}
