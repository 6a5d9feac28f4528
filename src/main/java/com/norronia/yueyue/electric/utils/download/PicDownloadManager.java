/*
 * Queues picture URLs and downloads up to two at a time on RxJava io threads into the user's
 * picture directory, inserting each completed image into the media store. Each URL becomes a
 * DownloadTask carrying the server's length and a name from the URL's last path segment, is given
 * a unique file name, then streams with a range request. Synchronized methods and blocks on the
 * manager cover calls and activeCount, which are shared between the io threads and
 * startNextDownload. Every finished task, success or failure, posts EventDownloadPicComplete,
 * whose main-thread handler starts the next URL; once nothing is queued or active, MediaScanner
 * scans the whole directory.
 */
package com.norronia.yueyue.electric.utils.download;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import com.norronia.yueyue.electric.application.BaseApplication;
import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownloadPicComplete;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.http.HttpClient;
import com.norronia.yueyue.electric.widget.CustomToast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 图片下载管理
 *
 */
public class PicDownloadManager {
    private static final AtomicReference<PicDownloadManager> instance = new AtomicReference<>();
    /**
     * URLs waiting to start; startNextDownload takes from the end for a fresh add and from the
     * front after a completion.
     */
    private List<String> pending = new ArrayList<>();
    /**
     * Running calls keyed by URL; a subscriber registers its call just before executing it and
     * removes it in its finally block.
     */
    private HashMap<String, Call> calls = new HashMap<>();
    private OkHttpClient client;
    /**
     * Reserved slots, changed only while holding the manager's lock.
     */
    private int activeCount;
    private int maxConcurrent = 2;
    /**
     * Created with the manager, so the scanner is ready when the queue empties.
     */
    private MediaScanner scanner = new MediaScanner(BaseApplication.instance);

    private PicDownloadManager() {
        client = HttpClient.getInstance().getClient();
        EventBusHelper.register(this);
    }

    public static PicDownloadManager getInstance() {
        while (true) {
            PicDownloadManager manager = instance.get();
            if (manager != null) return manager;
            manager = new PicDownloadManager();
            if (instance.compareAndSet(null, manager)) return manager;
        }
    }

    /**
     * The file name is everything after the last "/", e.g. ".../img/cat.jpg" gives "cat.jpg"; the
     * length comes from a separate GET.
     */
    private DownloadTask createPicTask(String picUrl) {
        DownloadTask task = new DownloadTask(picUrl);
        task.setTotalBytes(fetchContentLength(picUrl));
        task.setFilePath(picUrl.substring(picUrl.lastIndexOf("/") + 1));
        return task;
    }

    /**
     * Works like the music version: a file already at full size gets "(n)" inserted before its
     * extension. Example: "cat.jpg" holding 800 of 800 bytes becomes "cat(1).jpg", and a missing
     * name starts at 0 bytes.
     */
    private DownloadTask resolveUniqueFile(DownloadTask task) {
        String uid = SpUtils.getStringDefault("uid", "");
        String fileName = task.getFilePath();
        long total = task.getTotalBytes();
        File file = new File(CacheFiles.getDownloadPicDir(uid), fileName);
        long downloaded = file.exists() ? file.length() : 0;
        int duplicate = 1;
        // 根据实际下载大小和总大小判断，修改文件名，下载到不同的地方
        while (total > 0 && downloaded >= total) {
            int lastDot = fileName.lastIndexOf(".");
            String newName;
            if (lastDot == -1) {
                newName = fileName + "(" + duplicate + ")";
            }  else {
                newName = fileName.substring(0, lastDot) + "(" + duplicate + ")" + fileName.substring(lastDot);
            }
            file = new File(CacheFiles.getDownloadPicDir(uid), newName);
            downloaded = file.length();
            duplicate++;
        }
        task.setDownloadedBytes(downloaded);
        task.setFilePath(file.getName());
        return task;
    }

    /**
     * Returns -1 for a failed request, a missing length or a length of 0; the response is closed
     * on both the success and the failure branch.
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
            if (response != null) response.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return -1;
    }

    /**
     * A non-null argument takes the entry just added at the end; null, from a completion event,
     * takes the oldest. With an empty queue and no active download every file in the picture
     * directory is handed to the media scanner.
     */
    private synchronized void startNextDownload(String picUrl) {
        if (pending.size() == 0) {
            // While downloads are active, the last one's completion event comes back here and does
            // the final scan.
            if (activeCount > 0) return;
            CustomToast.instance.showShort(BaseApplication.instance,"下载完成");
            String uid = SpUtils.getStringDefault("uid", "");
            File[] files = new File(CacheFiles.getDownloadPicDir(uid)).listFiles();
            // Scans every file in the directory, including pictures from earlier sessions.
            scanner.scan(files, null);
            return;
        }
        if (activeCount >= maxConcurrent) {
            // 检查下载并发量
            return;
        }
        // Reserved here and released in the subscriber's finally block, whatever the outcome.
        activeCount++;
        String task;
        if (picUrl == null) {
            task = pending.remove(0);
        } else {
            task = pending.remove(pending.size() - 1);
        }
        // The length request, naming and download all run on the io thread. An exception rethrown
        // by the subscriber reaches the error consumer only after its finally block has posted the
        // completion event, so the queue still moves on.
        io.reactivex.Observable.just(task)
                .flatMap(new Function<String, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(String s) {
                        return io.reactivex.Observable.just(createPicTask(s));
                    }
                })
                .map(new Function<Object, DownloadTask>() {
                    @Override
                    public DownloadTask apply(Object o) {
                        return resolveUniqueFile((DownloadTask) o);
                    }
                })
                .flatMap(new Function<DownloadTask, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(DownloadTask task) {
                        return io.reactivex.Observable.create(new PicDownloadSubscriber(task));
                    }
                })
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .subscribe(new Consumer<Object>() {
                    @Override
                    public void accept(Object o) {
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    /**
     * Rejects a URL that is running or queued, then starts it at once if a slot is free.
     */
    public void addDownload(String picUrl) {
        if (isDuplicate(picUrl)) return;
        pending.add(picUrl);
        CustomToast.instance.showWithDuration(BaseApplication.instance,"已添加到下载列表", Toast.LENGTH_LONG);
        startNextDownload(picUrl);
    }

    /**
     * Matches the exact URL string; the same picture under a different URL is not treated as a
     * duplicate.
     */
    public synchronized boolean isDuplicate(String picUrl) {
        // 正在下载
        if (calls.containsKey(picUrl)) {
            CustomToast.instance.showShort(BaseApplication.instance,"正在下载");
            return true;
        }
        // 已在下载队列
        boolean pendingDup = false;
        for (int i = 0; i < pending.size(); i++) {
            String pic = pending.get(i);
            if (picUrl.equals(pic)) {
                pendingDup = true;
                break;
            }
        }
        if (pendingDup) {
            CustomToast.instance.showShort(BaseApplication.instance,"已在下载列表");
            return true;
        }
        return false;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventDownloadPicComplete(EventDownloadPicComplete event) {
        startNextDownload(null);
    }

    /**
     * Downloads one task; the emitter is never used, and results are reported by the completion
     * event and the media-store insert.
     */
    private class PicDownloadSubscriber implements ObservableOnSubscribe<MusicDownload> {
        private DownloadTask task;

        public PicDownloadSubscriber(DownloadTask task) {
            this.task = task;
        }

        @Override
        public void subscribe(io.reactivex.ObservableEmitter<MusicDownload> emitter) throws IOException {
            String url = task.getUrl();
            long downloadedBytes = task.getDownloadedBytes();
            long totalBytes = task.getTotalBytes();
            // Asks for bytes from the offset already on disk; the file is appended to only when
            // the server answers with partial content.
            Request.Builder builder = new Request.Builder()
                    .addHeader("RANGE", "bytes=" + downloadedBytes + "-")
                    .url(url).tag(url);
            Request request = builder.build();
            Call call = client.newCall(request);
            // Locked with the manager so isDuplicate and startNextDownload see a consistent map.
            synchronized (PicDownloadManager.this) {
                calls.put(url, call);
            }
            String uid = SpUtils.getStringDefault("uid", "");
            File file = new File(CacheFiles.getDownloadPicDir(uid), task.getFilePath());
            InputStream inputStream = null;
            FileOutputStream fileOut = null;
            boolean completed = false;
            try {
                Response response = call.execute();
                inputStream = response.body().byteStream();
                // Appends only on 206 partial content; any other status overwrites the file from
                // the start.
                fileOut = new FileOutputStream(file, response.code() == 206);
                byte[] bytes = new byte[1024];
                int read;
                while ((read = inputStream.read(bytes)) != -1) {
                    fileOut.write(bytes, 0, read);
                    downloadedBytes += read;
                    task.setDownloadedBytes(downloadedBytes);
                }
                fileOut.flush();
                // Set only after the whole body was read and flushed without an exception.
                completed = true;
            } finally {
                // The slot is released and the call unregistered on every path; an exception still
                // propagates after the finally block.
                synchronized (PicDownloadManager.this) {
                    calls.remove(url);
                    activeCount--;
                }
                IoUtil.close(inputStream, fileOut);
                // Only a complete file is copied into the system image store; a missing file is
                // ignored.
                if (completed) {
                    try {
                        // 保存图片
                        MediaStore.Images.Media.insertImage(BaseApplication.instance.getContentResolver(), file.getAbsolutePath(), file.getName(), null);
                    } catch (FileNotFoundException e) {}
                }
                // Posted on failure too, so the next queued URL still starts.
                EventBus.getDefault().post(new EventDownloadPicComplete());
            }
        }
    }

    /**
     * Connecting is asynchronous: scan stores the files, onMediaScannerConnected submits each one,
     * and onScanCompleted counts callbacks to disconnect after the last.
     */
    public class MediaScanner implements MediaScannerConnection.MediaScannerConnectionClient {
        private MediaScannerConnection connection = null;
        private File[] files;
        private String[] mimeTypes;
        private int scannedCount = 0;
        // 本次需要扫描的文件数
        private int scanTotal = 0;

        public MediaScanner(Context context) {
            connection = new MediaScannerConnection(context, this);
        }

        /**
         * Keeps the file array until the connection is up; each file is then scanned with a null
         * MIME type, letting the scanner infer it.
         */
        public void scan(File[] files, String[] mimeTypes) {
            this.files = files;
            this.mimeTypes = mimeTypes;
            connection.connect();
        }

        @Override
        public void onMediaScannerConnected() {
            // The total is fixed here, before any completion callback arrives.
            scanTotal = files.length;
            for(int i = 0; i < files.length; i++) {
                connection.scanFile(files[i].getAbsolutePath(), null);
            }
            files = null;
            mimeTypes = null;
        }

        @Override
        public void onScanCompleted(String path, Uri uri) {
            scannedCount++;
            // With 3 files, the third callback disconnects and resets the count for the next scan.
            if(scannedCount == scanTotal) {
                connection.disconnect();
                scannedCount = 0;
            }
        }
    }
}
