/*
 * Queues music downloads and runs up to maxConcurrent (two) at a time on RxJava io threads,
 * resuming partial files with HTTP range requests. A task leaves pending and goes into calls,
 * first with a null call while its file name and length are resolved, then with its live OkHttp
 * Call while bytes stream to disk. activeCount counts reserved slots: startNextDownload raises it,
 * and each task lowers it once, either itself or through cancel/removeDownload when a live call is
 * cancelled. A finished or failed task posts EventDownloadComplete, and its main-thread handler
 * starts the oldest queued task, so the queue drains one finished task at a time.
 */
package com.norronia.yueyue.electric.utils.download;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Function;

import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadComplete;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadNext;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadUpdate;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.DownloadTemp;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.OssUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.f.playback.MusicQualityManager;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.widget.CustomToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 音乐下载管理
 *
 */
public class DownloadManager2 {
    /**
     * Lazily created singleton; getInstance keeps whichever manager wins the compareAndSet.
     */
    private static final AtomicReference<DownloadManager2> instance = new AtomicReference<>();
    /**
     * Tasks not yet started; adds append here, and startNextDownload takes from the end for a
     * fresh add or from the front after a completion.
     */
    private List<DownloadTemp> pending = new ArrayList<>();
    // Written by the download threads and read on the main thread.
    private Map<String, Call> calls = Collections.synchronizedMap(new HashMap<>());
    private OkHttpClient client;
    /**
     * Reserved download slots, compared against maxConcurrent before a task is started.
     */
    private AtomicInteger activeCount = new AtomicInteger();
    private int maxConcurrent = 2;
    /**
     * One event object reused for every completed task; its music download is overwritten before
     * each post.
     */
    private EventDownloadNext nextEvent = new EventDownloadNext();
    /**
     * While false, no EventDownloadUpdate progress events are posted.
     */
    private boolean notifyEnabled = false;

    private DownloadManager2() {
        client = HttpClient.getInstance().getClient();
        // Registration lets onEventDownloadComplete receive completion events on the main thread.
        EventBusHelper.register(this);
    }

    /**
     * Another thread may store a manager between get and compareAndSet; the loop then reads and
     * returns that stored one instead.
     */
    public static DownloadManager2 getInstance() {
        while (true) {
            DownloadManager2 manager = instance.get();
            if (manager != null) return manager;
            manager = new DownloadManager2();
            if (instance.compareAndSet(null, manager)) return manager;
        }
    }

    private MusicDownload resolveFileName(MusicDownload musicDownload) {
        musicDownload.setFileName(CacheFiles.getMusicFileName(musicDownload));
        return musicDownload;
    }

    /**
     * Keeps the stored name when the file is missing or shorter than the total, so a partial file
     * is resumed. Otherwise it appends "(n)" before the extension until a missing or partial file
     * is found. Example: "song.mp3" already holds 5000 of 5000 bytes, so "song(1).mp3" is tried;
     * if absent its length is 0 and it is chosen with progress 0. Each new name is built from the
     * original, giving "song(2).mp3", not "song(1)(2).mp3".
     */
    private MusicDownload resolveUniqueFile(MusicDownload musicDownload) {
        String uid = SpUtils.getStringDefault("uid", "");
        String fileName = musicDownload.getFileName();
        long total = musicDownload.getTotal();
        // An unknown total costs an extra request; a -1 result skips the renaming loop, so the
        // existing file is resumed.
        if (total <= 0) total = fetchContentLength(OssUtils.getPresignedUrl(musicDownload));
        File file = new File(CacheFiles.getDownloadMusicDir(uid), fileName);
        long downloaded = file.exists() ? file.length() : 0;
        int duplicate = 1;
        while (total > 0 && downloaded >= total) {
            int lastDot = fileName.lastIndexOf(".");
            String newName;
            if (lastDot == -1) {
                newName = fileName + "(" + duplicate + ")";
            } else {
                newName = fileName.substring(0, lastDot) + "(" + duplicate + ")" + fileName.substring(lastDot);
            }
            file = new File(CacheFiles.getDownloadMusicDir(uid), newName);
            // File.length returns 0 for a missing file, which ends the loop there.
            downloaded = file.length();
            duplicate++;
        }
        musicDownload.setProgress(downloaded);
        musicDownload.setFileName(file.getName());
        return musicDownload;
    }

    /**
     * Sends a GET and reads only the Content-Length; a length of 0, an absent length (-1) and a
     * failed request all yield -1, so callers test total <= 0.
     */
    private long fetchContentLength(String url) {
        Request request = new Request.Builder().url(url).build();
        try {
            Response response = client.newCall(request).execute();
            if (response != null && response.isSuccessful()) {
                long length = response.body().contentLength();
                response.close();
                return length == 0 ? -1 : length;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * The argument only chooses which end of pending to take from; its value is not used
     * otherwise.
     */
    private void startNextDownload(DownloadTemp downloadTemp) {
        // An empty queue shows the "download complete" toast and starts nothing.
        if (pending.size() == 0) {
            CustomToast.instance.showShort(BaseApplication.instance,"下载完成");
            return;
        }
        if (activeCount.get() >= maxConcurrent) {
            // 检查下载并发量
            return;
        }
        // Reserved before the async work starts; released by DownloadSubscriber when the task ends,
        // or by cancel for a running call.
        activeCount.incrementAndGet();
        DownloadTemp task;
        if (downloadTemp == null) {
            // Null comes from the completion handler, so the oldest queued task goes next.
            task = pending.remove(0);
        } else {
            // A non-null argument comes from an add, so the task just appended starts at once if a
            // slot is free.
            task = pending.remove(pending.size() - 1);
        }
        // Held with no call while the file and length are resolved, so isDuplicate sees the task
        // and a removal drops the entry.
        calls.put(task.getMusicDownload().getId(), null);
        // subscribeOn moves name resolution, the length request and the download onto an io
        // thread. DownloadSubscriber never emits, so results reach the app only through EventBus.
        io.reactivex.Observable.just(task.getMusicDownload())
                .flatMap(new Function<MusicDownload, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(MusicDownload musicDownload) {
                        return io.reactivex.Observable.just(resolveFileName(musicDownload));
                    }
                })
                .map(new Function<Object, MusicDownload>() {
                    @Override
                    public MusicDownload apply(Object o) {
                        return resolveUniqueFile((MusicDownload) o);
                    }
                })
                .flatMap(new Function<MusicDownload, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(MusicDownload musicDownload) {
                        return io.reactivex.Observable.create(new DownloadSubscriber(musicDownload));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe();
    }

    /**
     * Removing the entry also stops a task still resolving: its later calls.replace fails and it
     * releases its own slot. A slot is released here only for a live call, so each slot is
     * released once.
     */
    public void cancel(String id) {
        Call call = calls.remove(id);
        if (call != null && !call.isCanceled()) {
            call.cancel();
            activeCount.decrementAndGet();
        }
    }

    /**
     * Works like cancel. When no call was found it also drops a queued entry, and then deletes the
     * store record and the file in every case.
     */
    public void removeDownload(String id) {
        Call call = calls.remove(id);
        if (call != null && !call.isCanceled()) {
            call.cancel();
            activeCount.decrementAndGet();
        }
        if (call == null) {
            for (int i = 0; i < pending.size(); i++) {
                DownloadTemp temp = pending.get(i);
                if (temp.getMusicDownload().getId().equals(id)) {
                    pending.remove(i);
                    break;
                }
            }
        }
        MusicStore.getInstance().removeDownload(id);
        CacheFiles.deleteCollectFile(id);
    }

    /**
     * A duplicate is rejected with its own toast. The record is added to MusicStore before the
     * task can start.
     */
    public void addDownload(DownloadTemp downloadTemp) {
        MusicDownload musicDownload = downloadTemp.getMusicDownload();
        if (isDuplicate(musicDownload)) return;
        pending.add(downloadTemp);
        MusicStore.getInstance().addDownload(musicDownload);
        CustomToast.instance.showShort(BaseApplication.instance,"已添加到下载列表");
        startNextDownload(downloadTemp);
    }

    /**
     * Same as addDownload, without the "added to download list" toast.
     */
    public void addDownloadQuietly(DownloadTemp downloadTemp, boolean toast) {
        MusicDownload musicDownload = downloadTemp.getMusicDownload();
        if (isDuplicate(musicDownload)) return;
        pending.add(downloadTemp);
        MusicStore.getInstance().addDownload(musicDownload);
        startNextDownload(downloadTemp);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadComplete(EventDownloadComplete event) {
        // A failed task comes back uncompleted: it is reported, and only a queued task follows.
        if (!event.getMusicDownload().isCompleted()) {
            CustomToast.instance.showShort(BaseApplication.instance,"下载失败");
            if (pending.size() == 0) return;
        }
        // Null makes startNextDownload take the oldest queued task.
        startNextDownload(null);
    }

    /**
     * Sets progress to the length of the file at the default music name; progress is left
     * unchanged when no file exists.
     */
    public void restoreProgress(String uid, MusicDownload downloading) {
        File file = new File(CacheFiles.getDownloadMusicDir(uid), CacheFiles.getMusicFileName(downloading));
        if (file.exists())  downloading.setProgress(file.length());
    }

    /**
     * Three checks in order, each with its own toast: running or still resolving (any key in
     * calls, including null entries), already queued, and already completed with its file present.
     */
    public boolean isDuplicate(BaseMusic music) {
        String id = music.getId();
        // 正在下载
        if (calls.containsKey(id)) {
            CustomToast.instance.showShort(BaseApplication.instance,"正在下载");
            return true;
        }
        // 已在下载队列
        boolean pendingDup = false;
        for (int i = 0; i < pending.size(); i++) {
            DownloadTemp pieceSong = pending.get(i);
            if (id.equals(pieceSong.getMusicDownload().getId())) {
                pendingDup = true;
                break;
            }
        }
        if (pendingDup) {
            CustomToast.instance.showShort(BaseApplication.instance,"已在下载列表");
            return true;
        }
        // 已有下载记录且文件存在
        if (MusicStore.getInstance().isCompleted(id) && CacheFiles.isMusicDownloaded(music)) {
            CustomToast.instance.showShort(BaseApplication.instance,"已下载过");
            return true;
        }
        return false;
    }

    /**
     * Runs one task on the io thread and reports only through EventBus; the emitter is never used.
     */
    private class DownloadSubscriber implements ObservableOnSubscribe<MusicDownload> {
        private MusicDownload download;
        private EventDownloadUpdate updateEvent;

        public DownloadSubscriber(MusicDownload musicDownload) {
            download = musicDownload;
            updateEvent = new EventDownloadUpdate();
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<MusicDownload> emitter) {
            Response response = null;
            InputStream inputStream = null;
            FileOutputStream fileOut = null;
            ResponseBody body;
            String id = download.getId();
            File file;
            boolean registered = false;
            try {
                download.setCompleted(false);
                long progress = download.getProgress();
                String onlineUrl = MusicQualityManager.getInstance().getFullDownUrl(download);
                // A fresh length from the quality manager's URL replaces the stored total;
                // otherwise the stored total is kept.
                long total = fetchContentLength(onlineUrl);
                if (total <= 0) {
                    total = download.getTotal();
                } else {
                    download.setTotal(total);
                }
                download.setProgress(progress);
                String fullUrl = OssUtils.getPresignedUrl(download);
                if (notifyEnabled) {
                    updateEvent.setMusicDownload(download);
                    EventBus.getDefault().post(updateEvent);
                }
                // The range starts at the bytes already on disk, e.g. progress 3000 gives
                // "bytes=3000-".
                Request.Builder builder = new Request.Builder().addHeader("range", "bytes=" + progress + "-").url(fullUrl).tag(id);
                Request request = builder.build();
                AppLog.logDebugTagged("DownloadSubscribe", fullUrl + "\n" + request.header("range"));
                Call call = client.newCall(request);
                // Registered before execute so cancel sees the task while it runs; the entry is
                // gone when the task was paused or removed while it started.
                if (!calls.replace(id, null, call)) throw new IOException("removed");
                registered = true;
                response = call.execute();
                if (!response.isSuccessful()) throw new IOException("HTTP " + response.code());
                // A server that ignores the range sends the whole file, which then replaces the
                // part already written.
                if (response.code() != 206) progress = 0;
                body = response.body();
                String uid = SpUtils.getStringDefault("uid", "");
                file = new File(CacheFiles.getDownloadMusicDir(uid), download.getFileName());
                inputStream = response.body().byteStream();
                // Appends only when resuming (progress > 0 after a 206); a full 200 response reset
                // progress to 0, so the file is truncated.
                fileOut = new FileOutputStream(file, progress > 0);
                byte[] bytes = new byte[2048];
                int read;
                // Progress is updated after every 2048-byte read, and the shared update event is
                // posted from the io thread.
                while ((read = inputStream.read(bytes)) != -1) {
                    fileOut.write(bytes, 0, read);
                    progress += read;
                    download.setProgress(progress);
                    // 仅在启用时通知进度更新
                    if (notifyEnabled) {
                        updateEvent.setMusicDownload(download);
                        EventBus.getDefault().post(updateEvent);
                    }
                }
                fileOut.flush();
                body.close();
                download.setCompleted(true);
                if (notifyEnabled) {
                    updateEvent.setMusicDownload(download);
                    EventBus.getDefault().post(updateEvent);
                }
                // The entry leaves calls before the slot is released, and the record moves from
                // downloads to completed before the events are posted. EventDownloadComplete then
                // starts the next task on the main thread.
                calls.remove(id);
                IoUtil.close(inputStream, fileOut);
                activeCount.decrementAndGet();
                MusicStore.getInstance().removeDownload(id);
                download.setCipher(1);
                MusicStore.getInstance().addCompleted(download);
                nextEvent.setMusicDownload(download);
                EventBus.getDefault().post(nextEvent);
                EventBus.getDefault().post(new EventDownloadComplete(download));
            } catch (Exception e) {
                // A pause or removal has dropped the entry and released a running call's slot.
                // Any other failure releases it here and posts the task uncompleted, so its row
                // shows 开始 again and the next queued task starts.
                boolean failed = calls.containsKey(id);
                // An unregistered task whose entry was dropped during resolution got no release
                // from cancel, because its call was null, so its slot is released here.
                if (failed || !registered) {
                    calls.remove(id);
                    activeCount.decrementAndGet();
                }
                IoUtil.close(inputStream, fileOut, response);
                if (failed) EventBus.getDefault().post(new EventDownloadComplete(download));
            }
        }
    }

    /**
     * The key is a music id, and a task still resolving also counts as downloading.
     */
    public boolean isDownloading(String url) {
        return calls.containsKey(url);
    }

    public void setNotifyEnabled(boolean notifyEnabled) {
        this.notifyEnabled = notifyEnabled;
    }
}
