package com.norronia.yueyue.electric;

import backend.BackendServer;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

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

    /**
     * A fresh default EventBus for the next test (the screens of this one would stay subscribed otherwise), and
     * ButterKnife's click debounce open again (a test that ends right after a click leaves it shut).
     */
    @Override
    protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
        try {
            ClassLoader sandbox = bootstrappedMethod.getDeclaringClass().getClassLoader();
            Field instance = sandbox.loadClass("org.greenrobot.eventbus.EventBus").getDeclaredField("defaultInstance");
            instance.setAccessible(true);
            instance.set(null, null);
            Field enabled = sandbox.loadClass("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.set(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.afterTest(method, bootstrappedMethod);
    }
}
