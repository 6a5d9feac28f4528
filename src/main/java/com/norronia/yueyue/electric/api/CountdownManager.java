/*
 * Runs the verification-code countdowns for three screens on a shared pool of ten threads and
 * posts the remaining seconds through the default EventBus. It is reached through a single lazily
 * created instance. Each start method sets its volatile running flag and then hands the matching
 * Runnable to the pool. The matching stop method clears that flag and notifies under the task's
 * own monitor, so the one-second wait ends at once. Event objects are created on first use and
 * then reused, so subscribers get the same instance with an updated time, while lockSwipeBack
 * turns swipe-back off and back on 200 ms later on the main thread.
 */
package com.norronia.yueyue.electric.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.norronia.yueyue.electric.entity.event_bus.login.EventBindPhoneCodeDelayUpdate;
import com.norronia.yueyue.electric.entity.event_bus.login.EventForgetCodeDelayUpdate;
import com.norronia.yueyue.electric.entity.event_bus.login.EventLoginCodeDelayUpdate;
import com.norronia.yueyue.electric.entity.event_bus.login.EventRegisterCodeDelayUpdate;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackAttacher;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackHelper;
import com.norronia.yueyue.electric.widget.swipebackhelper.SwipeBackLayout2;

import org.greenrobot.eventbus.EventBus;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.ref.WeakReference;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class CountdownManager {
    /**
     * Single shared instance, so every caller of getInstance sees the same flags, events and
     * thread pool.
     */
    private static CountdownManager instance;
    private File installFile;
    private EventBindPhoneCodeDelayUpdate bindPhoneEvent;
    private EventRegisterCodeDelayUpdate registerEvent;
    private EventLoginCodeDelayUpdate loginEvent;
    private EventForgetCodeDelayUpdate forgetEvent;
    /**
     * Bound to the main looper, so the delayed swipe-back task runs on the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Volatile so that a stop call on another thread is seen by the loop on a pool thread; each
     * flag is the loop condition of its own task.
     */
    volatile boolean bindPhoneRunning = false;
    volatile boolean registerRunning = false;
    volatile boolean loginRunning = false;
    volatile boolean forgetRunning = false;


    private CountdownManager() {
    }

    /**
     * The lock is taken only while instance is still null, and the second check stops two racing
     * threads from each creating an instance.
     */
    public static CountdownManager getInstance() {
        if (instance == null) {
            synchronized (CountdownManager.class) {
                if (instance == null) {
                    instance = new CountdownManager();
                }
            }
        }
        return instance;
    }

    public void stopBindPhoneCountdown() {
        // The flag is cleared before notifying, so the woken loop finds false at its while check
        // and exits instead of posting another tick.
        bindPhoneRunning = false;
        // notifyAll needs the monitor of the very object the loop waits on; calling it without
        // this block would throw IllegalMonitorStateException.
        synchronized (bindPhoneTask) {
            bindPhoneTask.notifyAll();
        }
    }

    public void stopForgetCountdown() {
        forgetRunning = false;
        synchronized (forgetTask) {
            forgetTask.notifyAll();
        }
    }

    public void stopRegisterCountdown() {
        registerRunning = false;
        synchronized (registerTask) {
            registerTask.notifyAll();
        }
    }

    /**
     * Only one swipeBackTask exists, so calling this again before it runs replaces the stored
     * activity, and both posts then act on the latest one.
     */
    public void lockSwipeBack(Activity activity) {
        SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(false);
        swipeBackTask.setActivity(activity);
        handler.postDelayed(swipeBackTask, 200);
    }

    // Each countdown posts the remaining seconds once per second; stopping it wakes the wait and posts 0.
    private Runnable bindPhoneTask = new Runnable() {
        @Override
        public void run() {
            // Starts at 61 and decrements before posting, so the first event carries 60, then 59,
            // 58 and so on, about once per second while the flag stays set.
            int time = 61;
            while (bindPhoneRunning) {
                // Holding this monitor around wait is what lets the stop method's notifyAll cut
                // the one-second pause short.
                synchronized (bindPhoneTask) {
                    time--;
                    try {
                        if (bindPhoneEvent == null) {
                            bindPhoneEvent = new EventBindPhoneCodeDelayUpdate();
                        }
                        bindPhoneEvent.setTime(time);
                        EventBus.getDefault().post(bindPhoneEvent);
                        // wait releases the monitor for up to 1000 ms; an interrupt is only
                        // logged, and the loop then checks the flag again.
                        bindPhoneTask.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A stop, whether it wakes the wait or lands between iterations, leaves listeners at 0.
            if (bindPhoneEvent != null) {
                bindPhoneEvent.setTime(0);
                EventBus.getDefault().post(bindPhoneEvent);
            }
        }
    };

    /**
     * Same scheme as bindPhoneTask, driven by registerRunning and posting registerEvent.
     */
    private Runnable registerTask = new Runnable() {
        @Override
        public void run() {
            int time = 61;
            while (registerRunning) {
                synchronized (registerTask) {
                    time--;
                    try {
                        if (registerEvent == null) {
                            registerEvent = new EventRegisterCodeDelayUpdate();
                        }
                        registerEvent.setTime(time);
                        EventBus.getDefault().post(registerEvent);
                        registerTask.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (registerEvent != null) {
                registerEvent.setTime(0);
                EventBus.getDefault().post(registerEvent);
            }
        }
    };

    /**
     * Same scheme as bindPhoneTask, driven by loginRunning and posting loginEvent.
     */
    private Runnable loginTask = new Runnable() {
        @Override
        public void run() {
            int time = 61;
            while (loginRunning) {
                synchronized (loginTask) {
                    time--;
                    try {
                        if (loginEvent == null) {
                            loginEvent = new EventLoginCodeDelayUpdate();
                        }
                        loginEvent.setTime(time);
                        EventBus.getDefault().post(loginEvent);
                        loginTask.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (loginEvent != null) {
                loginEvent.setTime(0);
                EventBus.getDefault().post(loginEvent);
            }
        }
    };

    /**
     * Same scheme as bindPhoneTask, driven by forgetRunning and posting forgetEvent.
     */
    private Runnable forgetTask = new Runnable() {
        @Override
        public void run() {
            int time = 61;
            while (forgetRunning) {
                synchronized (forgetTask) {
                    time--;
                    try {
                        if (forgetEvent == null) {
                            forgetEvent = new EventForgetCodeDelayUpdate();
                        }
                        forgetEvent.setTime(time);
                        EventBus.getDefault().post(forgetEvent);
                        forgetTask.wait(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
            if (forgetEvent != null) {
                forgetEvent.setTime(0);
                EventBus.getDefault().post(forgetEvent);
            }
        }
    };

    private ActivityRunnable swipeBackTask = new ActivityRunnable() {
        @Override
        public void run() {
            // Null when the activity has already been garbage collected, in which case the delayed
            // run does nothing.
            Activity activity = getActivity();
            if (activity != null) {
                SwipeBackLayout2 swipeBackLayout = SwipeBackHelper.getCurrentPage(activity);
                // Attaches the helper and turns off related swiping, then re-enables the
                // swipe-back that lockSwipeBack disabled.
                SwipeBackAttacher.attach(activity);
                swipeBackLayout.setSwipeRelateEnable(false);
                SwipeBackHelper.getCurrentPage(activity).setSwipeBackEnable(true);
            }
        }
    };

    /**
     * Lets one shared Runnable carry an activity without keeping it alive; getActivity returns
     * null before setActivity is called or after the activity is collected.
     */
    abstract static class ActivityRunnable implements Runnable {
        WeakReference<Activity> activityRef;

        public Activity getActivity() {
            if (activityRef == null) {
                return null;
            }
            return activityRef.get();
        }

        public void setActivity(Activity activity) {
            this.activityRef = new WeakReference<>(activity);
        }

        /**
         * Private, so only code inside CountdownManager can subclass it, as swipeBackTask does.
         */
        private ActivityRunnable() {
        }
    }

    // Installs the APK at installFile through the package manager shell command.
    private Runnable installTask = new Runnable() {
        @Override
        public void run() {
            // The -r flag makes pm replace an existing installation, and installFile must be
            // non-null by the time this runs.
            String[] commands = new String[]{"pm", "install", "-r", installFile.getAbsolutePath()};
            ProcessBuilder processBuilder = new ProcessBuilder(commands);
            Process process = null;
            BufferedReader successResult = null;
            BufferedReader errorResult = null;
            StringBuilder successMsg = new StringBuilder();
            StringBuilder errorMsg = new StringBuilder();
            try {
                process = processBuilder.start();
                successResult = new BufferedReader(new InputStreamReader(process.getInputStream()));
                errorResult = new BufferedReader(new InputStreamReader(process.getErrorStream()));

                String s;
                // Stdout is read to its end before stderr, and the lines are joined without
                // separators.
                while ((s = successResult.readLine()) != null) {
                    successMsg.append(s);
                }

                while ((s = errorResult.readLine()) != null) {
                    errorMsg.append(s);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                // Both readers are closed and the process destroyed whether the reads finished or
                // threw.
                try {
                    if (successResult != null) {
                        successResult.close();
                    }
                    if (errorResult != null) {
                        errorResult.close();
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }

                if (process != null) {
                    process.destroy();
                }
            }
        }
    };

    /**
     * Each countdown loop holds one thread for its whole run.
     */
    private ExecutorService executor = Executors.newFixedThreadPool(10);

    public void startBindPhoneCountdown() {
        // The flag is set before submitting, so the loop's first check passes; a second start
        // while a loop is running submits the same Runnable again, and both loops then post to one
        // event object.
        bindPhoneRunning = true;
        executor.execute(bindPhoneTask);
    }

    public void startForgetCountdown() {
        forgetRunning = true;
        executor.execute(forgetTask);
    }

    public void startRegisterCountdown() {
        registerRunning = true;
        executor.execute(registerTask);
    }
}
