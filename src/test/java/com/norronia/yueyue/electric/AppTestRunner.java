package com.norronia.yueyue.electric;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Robolectric with the backend replacement: the server's classes and this runner stay outside the sandbox (one
 * server, on the real clock, for the whole test JVM, which tests reach through {@link #server()}) and it listens on
 * a free port, which it hands to the app as its base URL setting, before the first test.
 */
public class AppTestRunner extends RobolectricTestRunner {

    private static BackendServer server;

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
        synchronized (AppTestRunner.class) {
            if (server == null) {
                // a free port of this machine, so test JVMs running side by side don't meet; the app reads its
                // base URL from this setting
                server = BackendServer.start(0);
                System.setProperty("dianyinge.api.base", "http://127.0.0.1:" + server.port() + "/");
            }
        }
    }

    public static synchronized BackendServer server() {
        return server;
    }

    /** Starts a new backend replacement on the same port, after a test stopped the one running. */
    public static synchronized BackendServer restartServer() {
        int port = server.port();
        server.stop();
        server = BackendServer.start(port);
        return server;
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("backend.")
                .doNotAcquireClass(AppTestRunner.class.getName())
                .build();
    }

    /** The app's singletons that subscribe to the default EventBus when they are made. */
    private static final String[] EVENT_SINGLETONS = {
            "update.AppUpdater", "f.playback.MusicBoxManager", "f.playback.MusicQualityManager",
            "f.playback.PlayNotificationManager", "utils.download.DownloadManager2",
            "utils.download.PicDownloadManager", "utils.download.DownloadUtils"};

    /**
     * After each test, the process state a new process would start without: a fresh default EventBus (the screens of
     * this test would stay subscribed otherwise), the singletons that subscribe to it made anew on their next use,
     * and ButterKnife's click debounce open again (a test that ends right after a click leaves it shut).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
        try {
            setStatic(sandbox, "org.greenrobot.eventbus.EventBus", "defaultInstance", null);
            setStatic(sandbox, "butterknife.internal.DebouncingOnClickListener", "enabled", true);
            for (String singleton : EVENT_SINGLETONS) {
                setStatic(sandbox, "com.norronia.yueyue.electric." + singleton, "instance", null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }

    private static void setStatic(ClassLoader loader, String type, String name, Object value)
            throws ReflectiveOperationException {
        Field field = loader.loadClass(type).getDeclaredField(name);
        field.setAccessible(true);
        if (field.getType() == AtomicReference.class) {
            ((AtomicReference<?>) field.get(null)).set(null);
        } else {
            field.set(null, value);
        }
    }
}
