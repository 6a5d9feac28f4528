/*
 * Background service that owns the play queue and drives the shared MediaPlayer through EventBus
 * events. A track starts when currentMusic is set and playCurrent fetches its URL; playUrl then
 * resets the player and either decrypts a completed local download on an io thread, plays a large
 * local file as it is, or streams the URL, and onPrepared starts playback and the progress thread.
 * That thread posts progress about once a second and can skip flagged tracks early, while
 * completion picks the next track from the stored play mode. playList, playIndex, currentMusic and
 * playbackActive are shared by all public helpers.
 */
package com.norronia.yueyue.electric.service;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.Observable;

import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventFirstPrePlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPause;
import com.norronia.yueyue.electric.entity.event_bus.play.EventPlay;
import com.norronia.yueyue.electric.entity.event_bus.play.EventSetPlayList;
import com.norronia.yueyue.electric.entity.event_bus.play.EventUpdatePlayProgress;
import com.norronia.yueyue.electric.entity.normal_entity.library.LibraryCategoryAll;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicDownload;
import com.norronia.yueyue.electric.receiver.LockScreenReceiver;
import com.norronia.yueyue.electric.receiver.MediaButtonReceiver;
import com.norronia.yueyue.electric.receiver.NotificationButtonReceiver;
import com.norronia.yueyue.electric.util.AppLog;
import com.norronia.yueyue.electric.util.OssUtils;
import com.norronia.yueyue.electric.util.SpUtils;
import com.norronia.yueyue.electric.util.crypto.file.FileCipher;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.norronia.yueyue.electric.util.eventbus.EventBusHelper;
import com.norronia.yueyue.electric.util.file.FileDirUtil;
import com.norronia.yueyue.electric.util2.WifiUtils;
import com.norronia.yueyue.electric.f.playback.MusicVipUtils;
import com.norronia.yueyue.electric.f.playback.PlayNotificationManager;
import com.norronia.yueyue.electric.f.playback.WifiOnlyPrompt;
import com.norronia.yueyue.electric.widget.WrapContentLinearLayoutManager;
import com.norronia.yueyue.electric.widget.expandable.ExpandableBaseAdapter;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 后台播放音乐的服务
 */
public class MusicPlayService<T> extends Service {

    /**
     * Set in onCreate so other code can reach the running service; volatile so the reference is
     * visible across threads.
     */
    public static volatile MusicPlayService instance;

    List<BaseMusic> playList = new ArrayList<>();
    BaseMusic currentMusic;
    /**
     * Id of the track that was current before the last setCurrentMusic call; highlightInLibrary
     * refreshes rows with this id.
     */
    String previousId;
    int playIndex = 0;//当前播放位置。
    /**
     * Set by startProgressThread, cleared by stopPlayback, releasePlayer and every playUrl; while
     * false, togglePlay restarts from the first track, seekTo is ignored and getDuration returns
     * 0. Pausing through togglePlay leaves it true.
     */
    boolean playbackActive = false;//是否处于播放状态。
    /**
     * Loop flag for the progress thread: startProgressThread sets it and stopProgressThread clears
     * it.
     */
    boolean progressRunning = false;//是否处于线程状态。

    LockScreenReceiver lockScreenReceiver;
    NotificationButtonReceiver notificationReceiver;

    private MediaButtonReceiver mediaButtonReceiver;
    private AudioManager.OnAudioFocusChangeListener focusListener;
    private WifiOnlyPrompt downloader;
    /**
     * Re-evaluated per track from MusicVipUtils.isVipSong; when true, checkAutoNext moves on as
     * soon as isDurationOverMinute returns true for the position.
     */
    private boolean cached = false;
    private Map<String, Integer> positionCache = new HashMap<>();

    /**
     * Assigned in setupPlayer from MediaPlayerHolder; the progress thread also reads it, off the
     * main thread.
     */
    volatile MediaPlayer mediaPlayer;
    AudioManager audioManager;
    /**
     * Decrypt job for the current local track; playUrl cancels it when it is still pending as a
     * new track starts.
     */
    FutureTask<File> downloadTask;
    /**
     * Bound once, so every OssUtils.fetchUrlAsync call hands its URL back to playUrl.
     */
    OssUtils.UrlCallback playCallback = this::playUrl;


    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Asks the system to recreate the service if its process is killed; the start intent
        // itself is ignored.
        return START_STICKY;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        EventBusHelper.register(this);
        setupPlayer();
        setupAudioFocus();
        registerLockScreenReceiver();
        registerMediaButtonReceiver();
        initMusicCache();
    }

    @Override
    public void onDestroy() {
        // EventBus and all three receivers are unregistered first, because releasePlayer ends the
        // process with System.exit(0) whenever mediaPlayer is non-null.
        EventBusHelper.unregister(this);
        stopForeground(true);
        unregisterReceiver(lockScreenReceiver);
        unregisterReceiver(notificationReceiver);
        unregisterReceiver(mediaButtonReceiver);
        releasePlayer();
        unregisterMediaButton();
        super.onDestroy();
    }

    private void setupPlayer() {
        mediaPlayer = MediaPlayerHolder.getInstance()
                .getMediaPlayer();
        // Fires when prepareAsync finishes for any source: it starts playback, announces the track
        // with its index, and launches the progress thread that sets playbackActive.
        mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer player) {
                mediaPlayer.start();
                EventBus.getDefault().post(new EventFirstPlay<>(currentMusic, playIndex));
                startProgressThread();
            }
        });
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer player) {
                playAfterCompletion();
            }
        });
        // Returning true marks the error as handled, so MediaPlayer does not also call the
        // completion listener; errors are only logged.
        mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {

            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AppLog.logWarning(what + "   " + extra);
                return true;
            }
        });
    }

    /**
     * Builds the playback notification through PlayNotificationManager once, when the service is
     * created.
     */
    private void initMusicCache() {
        PlayNotificationManager.getInstance()
                .buildNotification(this);
    }

    /**
     * 播放下一首
     * 播放完毕回调
     */
    public void playAfterCompletion() {
        try {
            // decryptFile writes decrypted copies to this temp directory, so they are deleted
            // before moving on; a failure is only printed.
            FileDirUtil.clearDir(CacheFiles.getTempLogoDir());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 0 列表循环，1 单曲循环，2 随机播放
        int currentModel = SpUtils.getIntDefault("play_model", 0);
        // A stored value outside 0 to 2 matches no case, so playback simply ends after the track.
        switch (currentModel) {
            case 0:
                playNextInList();
                break;
            case 1:
                playCurrent();
                break;
            case 2:
                playRandom();
                break;
        }
    }

    public void playNextInList() {
        if (playList.size() == 0) return;
        // Wraps to the first track after the last: with 5 tracks and playIndex 4, the next index
        // is 0.
        if (playIndex == playList.size() - 1) {
            playIndex = 0;
        } else {
            playIndex += 1;
        }
        setCurrentMusic(playList.get(playIndex));
        playCurrent();
    }

    public void playRandom() {
        // nextInt returns 0 to size-1 and can pick the current track again.
        playIndex = new Random().nextInt(playList.size());
        setCurrentMusic(playList.get(playIndex));
        playCurrent();

    }

    private void playCurrent() {
        // The URL arrives later through playCallback, so playUrl runs when OssUtils calls back,
        // not inside this call.
        OssUtils.fetchUrlAsync(currentMusic, playCallback);
    }

    private void playUrl(String url) {
        try {
            // With the Wi-Fi-only setting on and no Wi-Fi connection, playback stops and the user
            // is prompted instead of anything loading; the prompt object is created once and
            // reused.
            if (SpUtils.getBooleanDefault("wifi_open", false)) {
                if (!WifiUtils.isWifiConnected()) {
                    if (downloader == null) {
                        downloader = new WifiOnlyPrompt();
                    }
                    downloader.promptDisableWifiOnly();
                    stopPlayback();
                    return;
                }
            }
            // stop is only called while active; reset then returns the player to its idle state,
            // so setDataSource is allowed whatever state the last track left it in.
            if (playbackActive) {
                mediaPlayer.stop();
            }
            stopProgressThread();
            playbackActive = false;
            mediaPlayer.reset();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

            // Removes the previous track's decrypted copy before a new one can be written.
            FileDirUtil.clearDir(CacheFiles.getTempLogoDir());

            EventBus.getDefault()
                    .post(new EventFirstPrePlay<>(currentMusic, playIndex));
            // Cancels a decryption task that is still running for the previous track.
            if (downloadTask != null && !downloadTask.isCancelled() && !downloadTask.isDone()) {
                downloadTask.cancel(true);
                downloadTask = null;
            }

            cached = MusicVipUtils.isVipSong(currentMusic);
            String uid = SpUtils.getStringDefault("uid", "");
            File resultFile = new File(CacheFiles.getDownloadMusicDir(uid),
                    CacheFiles.getMusicFileName(currentMusic));
            boolean isCompleted = MusicStore.getInstance().isCompleted(currentMusic.getId());
            // A local file is used only when it exists and the store lists the download as
            // completed; otherwise the URL from OssUtils is streamed.
            if (resultFile.exists() && isCompleted) {
                // Files up to 100 * 0x100000 bytes (100 MiB) go through decryptFile; a larger
                // completed file is handed to the player directly, without decryption.
                if (resultFile.length() <= 100 * 0x100000L) {
                    // The task is stored before subscribing so a later playUrl can cancel it. The
                    // subscription runs on an io thread, where doOnSubscribe runs the task
                    // synchronously; fromFuture then emits its file, the 150 ms delay follows, and
                    // playFile runs on the main thread.
                    Observable.fromFuture(downloadTask = new FutureTask<>(() -> decryptFile(resultFile)))
                            .delay(150, TimeUnit.MILLISECONDS)
                            .doOnSubscribe(this::cancelTimeout)
                            .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                            .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                            .subscribe(this::playFile, Throwable::printStackTrace);
                    return;
                }
                // Large completed file: it is played straight from disk.
                String musicUrl = resultFile.getAbsolutePath();
                MusicStore.getInstance().addRelativeMusic(currentMusic);
                AppLog.logErrorTagged("MusicPlayService", musicUrl);
                mediaPlayer.setDataSource(musicUrl);
                mediaPlayer.prepareAsync();
            } else {
                // Streaming path: the track is recorded in MusicStore just as the local paths do.
                MusicStore.getInstance().addRelativeMusic(currentMusic);
                AppLog.logErrorTagged("MusicPlayService", url);
                mediaPlayer.setDataSource(url);
                mediaPlayer.prepareAsync();
            }
        } catch (IllegalArgumentException | SecurityException | IllegalStateException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs on the io thread as downloadTask. If there is a completed record whose cipher flag is
     * 1, the original file is returned; otherwise the file is decrypted into the temp directory
     * under the same name and that copy is returned.
     */
    private File decryptFile(File resultFile) {
        MusicDownload download = MusicStore.getInstance()
                .findCompleted(currentMusic.getId());
        if (download == null || download.getCipher() != 1) {
            //没有对应下载记录或下载文件为加密状态
            File decodeFile = new File(CacheFiles.getTempLogoDir(), resultFile.getName());
            FileCipher.decrypt(resultFile, decodeFile);
            AppLog.logWarning("播放加密文件");
            resultFile = decodeFile;
        } else {
            AppLog.logWarning("播放未加密文件");
        }
        return resultFile;
    }

    /**
     * Called on the main thread with the decrypted or original file; resetting again keeps
     * setDataSource allowed even if the player changed state after playUrl reset it.
     */
    private void playFile(File resultFile) throws IOException {
        String musicUrl = resultFile.getAbsolutePath();
        MusicStore.getInstance().addRelativeMusic(currentMusic);
        AppLog.logErrorTagged("MusicPlayService", musicUrl);
        mediaPlayer.reset();
        mediaPlayer.setDataSource(musicUrl);
        mediaPlayer.prepareAsync();
    }

    /**
     * Runs downloadTask on the subscribing io thread, so fromFuture's wait returns at once; the
     * Disposable argument is ignored.
     */
    private void cancelTimeout(io.reactivex.disposables.Disposable disposable) {
        downloadTask.run();
    }

    public void playPrevious() {

        if (playList.size() == 0) {
            return;
        }
        // From the first track it wraps to the last: with 5 tracks and playIndex 0, the new index
        // is 4.
        if (playIndex == 0) {
            playIndex = playList.size() - 1;
        } else {
            playIndex -= 1;
        }
        setCurrentMusic(playList.get(playIndex));
        playCurrent();
    }

    /**
     * Two dynamic receivers, one for screen on, off and unlock and one for the notification's
     * custom action; onDestroy unregisters both.
     */
    private void registerLockScreenReceiver() {
        lockScreenReceiver = new LockScreenReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_ON);
        filter.addAction(Intent.ACTION_SCREEN_OFF);
        filter.addAction(Intent.ACTION_USER_PRESENT);
        registerReceiver(lockScreenReceiver, filter);
        notificationReceiver = new NotificationButtonReceiver();
        IntentFilter filter1 = new IntentFilter();
        filter1.addAction("com.norronia.yueyue.electric.receiver.NotificationButtonReceiver");
        registerReceiver(notificationReceiver, filter1);
    }

    // request audio focus if we are running API 8 or greater
    private int setupAudioFocus() {
        // FROYO is API 8; below it no focus is requested and 0 is returned.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.FROYO) {
            return 0;
        } else {
            if (audioManager == null) {
                audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
            }
            if (focusListener == null) {
                // Both transient and permanent focus loss pause through togglePlay if something is
                // playing; there is no case for regaining focus, so playback does not resume on
                // its own.
                focusListener = new AudioManager.OnAudioFocusChangeListener() {
                    @Override
                    public void onAudioFocusChange(int focusChange) {
                        switch (focusChange) {
                            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                                if (isPlaying()) {
                                    togglePlay();
                                }
                                break;
                            case AudioManager.AUDIOFOCUS_LOSS:
                                if (isPlaying())
                                    togglePlay();
                                break;
                        }
                    }
                };
            }
            // Returns the requestAudioFocus result code.
            return requestFocus();
        }
    }

    /**
     * Requests AUDIOFOCUS_GAIN on STREAM_MUSIC; called again on every
     * startProgressThread.
     */
    private int requestFocus() {
        return audioManager.requestAudioFocus(focusListener, AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN);
    }

    private void registerMediaButtonReceiver() {
        mediaButtonReceiver = new MediaButtonReceiver();
        IntentFilter filter = new IntentFilter();

        // Listens for Bluetooth connection changes and headset plugging, with the filter priority
        // set to 1000.
        filter.addAction(BluetoothAdapter.ACTION_CONNECTION_STATE_CHANGED);
        filter.setPriority(1000);
        filter.addAction(Intent.ACTION_HEADSET_PLUG);
        registerReceiver(mediaButtonReceiver, filter);
        registerMediaButton();
    }

    /**
     * Called from the progress thread, so for flagged tracks playAfterCompletion, and with it the
     * next URL fetch, starts on that background thread.
     */
    private void checkAutoNext(int position) {
        if (cached) {
            boolean isOverMinute = MusicVipUtils.isDurationOverMinute(position);
            if (isOverMinute) {
                playAfterCompletion();
            }
        }
    }

    public void togglePlay() {
        if (playList.size() == 0) return;
        // With nothing active, toggling starts the first track of the list rather than resuming;
        // otherwise it pauses or resumes the player together with the progress thread.
        if (!playbackActive) {
            playIndex = 0;
            setCurrentMusic(playList.get(0));
            playCurrent();
        } else {
            if (mediaPlayer.isPlaying()) {
                EventBus.getDefault().post(new EventPause());

                mediaPlayer.pause();
                stopProgressThread();
            } else {
                mediaPlayer.start();
                EventBus.getDefault().post(new EventPlay());

                startProgressThread();
            }
        }
    }

    /**
     * Returns false when there is no player or playbackActive is false, before asking the player
     * itself.
     */
    public synchronized boolean isPlaying() {
        if (mediaPlayer == null) {
            return false;
        }
        if (!isActive()) {
            return false;
        }
        return mediaPlayer.isPlaying();
    }

    // methods to register and unregister the headphone button event listener
    public void registerMediaButton() {
        // Registers the MediaButtonReceiver component with AudioManager's media-button API;
        // unregisterMediaButton removes it using the same ComponentName.
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.registerMediaButtonEventReceiver(
                new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName()));
    }

    public void unregisterMediaButton() {
        AudioManager audioManager = (AudioManager) this.getSystemService(Context.AUDIO_SERVICE);
        audioManager.unregisterMediaButtonEventReceiver(
                new ComponentName(this.getPackageName(), MediaButtonReceiver.class.getName()));
    }

    /**
     * Stops and releases the shared holder's player, then ends the process, so nothing after this
     * call runs when mediaPlayer is non-null.
     */
    public void releasePlayer() {
        playbackActive = false;
        stopProgressThread();
        if (mediaPlayer != null) {
            mediaPlayer.stop();
            mediaPlayer.release();
            System.exit(0);
        }
    }

    public void seekTo(int i) {
        if (playbackActive) {
            mediaPlayer.seekTo(i);
        }
    }

    /**
     * The outgoing id is recorded first, so getPreviousId names the earlier track after the
     * switch; passing null keeps that id and clears the current track.
     */
    public void setCurrentMusic(BaseMusic musicEntity) {
        if (currentMusic != null) {
            previousId = currentMusic.getId();
        }
        currentMusic = musicEntity;
    }

    /**
     * Keeps the queue and playIndex, so playAt or the next and previous controls can start again
     * from the same place.
     */
    public void stopPlayback() {//停止播放和进度线程
        playbackActive = false;
        stopProgressThread();
        if (mediaPlayer != null) mediaPlayer.stop();
    }

    /**
     * 播放进度线程
     */
    Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            while (progressRunning && progressThread == Thread.currentThread()
                    && mediaPlayer != null && mediaPlayer.isPlaying()) {
                int position = mediaPlayer.getCurrentPosition();
                int duration = mediaPlayer.getDuration();
                if (duration > 0) {
                    EventBus.getDefault().post(new EventUpdatePlayProgress(position, duration));
                    // The one-second pause; stopProgressThread and startProgressThread notify this
                    // same object to end the wait early.
                    synchronized (progressRunnable) {
                        try {
                            progressRunnable.wait(1000);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }

                    // Uses the position read before the wait, so not once stopProgressThread woke
                    // it for another track.
                    if (progressRunning && progressThread == Thread.currentThread()) checkAutoNext(position);
                }
            }
        }
    };

    /** The track's one progress thread; a thread replaced by a newer one leaves its loop. */
    private volatile Thread progressThread;

    /**
     * Sets playbackActive and progressRunning, requests focus again, and starts the progress
     * thread that replaces the previous one.
     */
    public void startProgressThread() {
        requestFocus();
        playbackActive = true;
        progressRunning = true;
        synchronized (progressRunnable) {
            progressRunnable.notify();
        }
        // Each call starts a new thread; the progressThread comparison in the loop is what ends
        // older ones.
        progressThread = new Thread(progressRunnable);
        progressThread.start();
    }

    public void stopProgressThread() {
        // Clearing the flag and notifying lets a waiting thread skip checkAutoNext and leave its
        // loop without waiting out the full second.
        progressRunning = false;
        synchronized (progressRunnable) {
            progressRunnable.notify();
        }
    }

    /************************************************ 对外公布方法 **********************************************/
    public BaseMusic getCurrentMusic() {
        return currentMusic;
    }

    public int getPlayIndex() {
        return playIndex;
    }

    public int getDuration() {
        // The player's duration while active; 0 otherwise.
        if (playbackActive) {
            return mediaPlayer.getDuration();
        } else {
            return 0;
        }
    }

    public String getPreviousId() {
        return previousId;
    }

    /**
     * 播放列表为空时设置播放列表
     */
    public void setPlayList(List<BaseMusic> list) {
        // Only fills an empty queue: if the queue already holds tracks the call does nothing, and
        // onEventSetPlayList is what replaces a queue. The notification shows the first track
        // without starting playback.
        if (list == null || list.isEmpty()) return;
        if (playList != null && playList.size() <= 0) {
            playList.addAll(list);
            try {
                PlayNotificationManager.getInstance()
                        .refreshNotificationInfo(list.get(0), false);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public List<BaseMusic> getPlayList() {
        return playList;
    }

    public boolean isCached() {
        return cached;
    }

    /**
     * 事件接收，播放音乐
     */
    @Subscribe(priority = 1, threadMode = ThreadMode.MAIN)
    public void onEventSetPlayList(EventSetPlayList eventSetPlayList) {
        List list = eventSetPlayList.getList();
        int position = eventSetPlayList.getPosition();

        BaseMusic data = (BaseMusic) list.get(position);
        playList.clear();
        playList.addAll(list);
        playIndex = position;
        setCurrentMusic(data);
        playCurrent();
    }

    /**
     * 根据id通知adapter播放状态修改
     */
    public void notifyPlayingChanged(List<BaseMusic> list, RecyclerView recyclerView, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, String id) {
        // Refreshes up to two rows: the row at position if it is laid out and still holds the
        // given id, then the first visible row whose item reports isPlay. Any exception, such as a
        // layout manager of another type or an index past the list, is printed and ends the
        // refresh.
        try {
            WrapContentLinearLayoutManager manager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            int firstItemShowPosition = position;

            if (manager.findViewByPosition(firstItemShowPosition) != null) {
                BaseMusic data = list.get(position);
                String musicId = data.getId();
                if (data != null && musicId.equals(id)) {
                    adapter.notifyItemChanged(position);
                }
            }
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            int lastVisibleItem = manager.findLastVisibleItemPosition();


            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                BaseMusic data = list.get(i);
                String musicId = data.getId();
                if (data.isPlay()) {
                    adapter.notifyItemChanged(i);
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void notifyPlayingChangedWithOffset(List<BaseMusic> list, RecyclerView recyclerView, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, int position, String id, boolean needOffset) {
        WrapContentLinearLayoutManager manager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
        // needOffset shifts adapter rows one past list indexes, e.g. list index 3 is refreshed as
        // adapter row 4 when it is true.
        int firstItemShowPosition = position + (needOffset ? 1 : 0);

        try {
            if (manager.findViewByPosition(firstItemShowPosition) != null) {
                BaseMusic data = list.get(position);
                String musicId = data.getId();
                if (data != null && musicId.equals(id)) {
                    adapter.notifyItemChanged(firstItemShowPosition);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A separate try, so a failure in the first refresh does not stop the scan of the visible
        // range.
        try {
            int firstVisibleItem = manager.findFirstVisibleItemPosition();
            int lastVisibleItem = manager.findLastVisibleItemPosition();

            for (int i = firstVisibleItem; i <= lastVisibleItem; i++) {
                BaseMusic data = list.get(i);
                String musicId = data.getId();
                if (data.isPlay()) {
                    adapter.notifyItemChanged(i + (needOffset ? 1 : 0));
                    break;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the first item with the given id whose row is laid out; a match whose row is off
     * screen is passed over and the search continues.
     */
    public void notifyItemById(List<BaseMusic> list, RecyclerView recyclerView, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, String id) {
        try {
            WrapContentLinearLayoutManager manager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            for (int i = 0; i < list.size(); i++) {
                BaseMusic data = list.get(i);
                String musicId = data.getId();
                if (data != null && musicId.equals(id)) {
                    if (manager.findViewByPosition(i) != null) {
                        adapter.notifyItemChanged(i);
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same search as notifyItemById, with the row looked up and refreshed at i + 1 when needOffset
     * is true.
     */
    public void notifyItemByIdWithOffset(List<BaseMusic> list, RecyclerView recyclerView, RecyclerView.Adapter<RecyclerView.ViewHolder> adapter, String id, boolean needOffset) {
        try {
            WrapContentLinearLayoutManager manager = (WrapContentLinearLayoutManager) recyclerView.getLayoutManager();
            for (int i = 0; i < list.size(); i++) {
                BaseMusic data = list.get(i);
                String musicId = data.getId();
                if (data != null && musicId.equals(id)) {
                    if (manager.findViewByPosition(i + (needOffset ? 1 : 0)) != null) {
                        adapter.notifyItemChanged(i + (needOffset ? 1 : 0));
                        break;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every matching child in every category is refreshed, not just the first, so a track listed
     * in several categories redraws everywhere.
     */
    public void highlightInLibrary(List<LibraryCategoryAll> list, ExpandableBaseAdapter adapter, String lastMusicId) {
        try {
            //刷新音乐库中与给定id或上一首歌曲id相同的条目
            for (int i = 0; i < list.size(); i++) {
                LibraryCategoryAll libraryCategory = list.get(i);
                List music = libraryCategory.getDance_list();

                for (int j = 0; j < music.size(); j++) {
                    BaseMusic data = (BaseMusic) music.get(j);
                    String musicId = data.getId();
                    if (TextUtils.equals(musicId, lastMusicId) || TextUtils.equals(musicId, getPreviousId())) {

                        adapter.notifyChildItemChanged(i, j);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts right after the current track: with playIndex 2 the item lands at 3, later tracks
     * shift up by one, and playIndex stays the same.
     */
    public void addNext(BaseMusic entity) {
        if (playList.size() > 0) {
            playList.add(playIndex + 1, entity);
        } else {
            playList.add(0, entity);
        }
    }

    public void addToPlayList(List<BaseMusic> list) {
        // Iterating a copy lets list.remove run inside the loop without a
        // ConcurrentModificationException; note the caller's list loses any items already queued.
        ArrayList<BaseMusic> ids = new ArrayList<>();
        if (playList.size() > 0) {
            ids.addAll(list);
            for (BaseMusic wantAddMusic : ids) {
                // This local currentMusic is each queued track and hides the field.
                for (BaseMusic currentMusic : playList) {
                    if (TextUtils.equals(wantAddMusic.getId(), currentMusic.getId())) {
                        list.remove(wantAddMusic);
                        break;
                    }
                }
            }
            // The remaining items are inserted in order after the current track: with playIndex 1
            // and two new items, they land at 2 and 3.
            for (int i = 0; i < list.size(); i++) {
                BaseMusic music = list.get(i);
                playList.add(playIndex + i + 1, music);
            }
        } else {
            // An empty queue takes the list as given, with no id check.
            for (int i = 0; i < list.size(); i++) {
                BaseMusic music = list.get(i);
                playList.add(i, music);
            }
        }
    }

    public void clearPlayer() {
        if (mediaPlayer.isPlaying()) {
            EventBus.getDefault().post(new EventPause());

            mediaPlayer.pause();
        }
        stopPlayback();
        playList.clear();
        // -1 means no current track; playAt or togglePlay set a real index again.
        playIndex = -1;
        setCurrentMusic(null);
    }

    public void removeAt(int position) {
        // Removing an earlier item shifts the current one down by one. Removing the current item
        // stops it and plays the track before it (the last one, as playPrevious wraps, when it was
        // the first).
        if (position > playIndex) {
            // Removing a later item leaves the current index unchanged.
            playList.remove(position);
        } else if (position < playIndex) {
            playList.remove(position);
            playIndex--;
        } else {
            if (mediaPlayer.isPlaying()) {
                EventBus.getDefault().post(new EventPause());

                mediaPlayer.pause();
            }
            stopPlayback();
            playList.remove(position);
            playAt(position > 0 ? position - 1 : playList.size() - 1);
        }
    }

    public boolean isCurrent(final String id) {
        // A null or empty id, or no current track, gives false; otherwise the ids are compared.
        return (id == null | "".equals(id)) || currentMusic == null ? false : id.equals(currentMusic.getId());
    }

    public boolean isActive() {
        return playbackActive;
    }

    /**
     * Both branches end the same way: playIndex becomes i, the track at i becomes current and its
     * URL is fetched.
     */
    public void playAt(int i) {
        if (playList.size() == 0) return;
        if (!playbackActive && i == 0) {
            playIndex = 0;
            setCurrentMusic(playList.get(0));
            playCurrent();
        } else {
            playIndex = i;
            setCurrentMusic(playList.get(i));
            playCurrent();
        }
    }
}
