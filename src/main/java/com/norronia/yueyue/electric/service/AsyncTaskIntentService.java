/*
 * Runs background jobs one intent at a time off the main thread. The single job type handled
 * renames each completed download in the directory keyed by the stored uid, from its id-based file
 * name to its display file name, and logs how long that took.
 */
package com.norronia.yueyue.electric.service;

import android.app.IntentService;
import android.content.Intent;

import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.DebugLog;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.file.FileUtils;
import com.norronia.yueyue.electric.util.cache.MusicStore;

import java.io.File;
import java.util.List;

public class AsyncTaskIntentService extends IntentService {

    public AsyncTaskIntentService() {
        super("AsyncTaskIntentService");
    }

    @Override
    protected void onHandleIntent(Intent i) {
        if (i == null) return;
        // The job type comes from the KEY_TYPE string extra; a value that matches no case does
        // nothing.
        String str = i.getStringExtra("KEY_TYPE");
        switch (str) {
            case "TYPE_RENAME_DOWNLOAD_MUSIC":
                long temp = System.currentTimeMillis();
                renameDownloadedFiles();
                DebugLog.debugLog("修改歌名耗时：", "修改歌名耗时：" + (System.currentTimeMillis() - temp));
                break;
        }
    }

    private void renameDownloadedFiles() {
        List<MusicDownload> list = MusicStore.getInstance()
                .getCompletedDownloads();
        // When no uid is stored this is an empty string, and the same directory is used for both
        // names.
        String dirRelativePath = SpUtils.getStringDefault("uid", "");
        DebugLog.debugLog("renameFile", list);
        // A null list from the store ends the job before any rename.
        if (list == null) {
            return;
        }
        for (MusicDownload data : list) {
            // The source path uses the file id and the target path uses the file name, both in the
            // same directory, so a rename never moves a file between folders.
            String src = CacheFiles.getDownloadMusicDir(dirRelativePath)
                    + File.separator + CacheFiles.getMusicFileId(data);
            String desc = CacheFiles.getDownloadMusicDir(dirRelativePath)
                    + File.separator + CacheFiles.getMusicFileName(data);
            FileUtils.renameFile(src, desc);
        }
    }
}
