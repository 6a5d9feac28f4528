package com.norronia.yueyue.electric;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * Records every event posted on the default EventBus while it is open (a MAIN subscriber, so the events reach it on
 * the main looper together with the screens' own subscribers) and waits for them:
 * <pre>
 * try (TestEvents events = TestEvents.listen()) {
 *     MusicApi.getInstance().loadHomePage(false);
 *     HomePage page = events.await(HomePage.class);
 * }
 * </pre>
 */
public final class TestEvents implements AutoCloseable {

    public static final long TIMEOUT_MS = 20_000;

    private final List<Object> events = new ArrayList<>();

    private TestEvents() {
    }

    /** Registers a new recorder on EventBus.getDefault(); close() unregisters it. */
    public static TestEvents listen() {
        TestEvents events = new TestEvents();
        EventBus.getDefault().register(events);
        return events;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(Object event) {
        events.add(event);
    }

    /**
     * The oldest recorded event of the type not returned before, waiting for it (idling the main looper) up to
     * TIMEOUT_MS; fails with the events seen so far.
     */
    public <T> T await(Class<T> type) {
        Object[] found = new Object[1];
        waitUntil(type.getSimpleName() + " among " + this, () -> {
            for (Object event : events) {
                if (type.isInstance(event)) {
                    found[0] = event;
                    events.remove(event);
                    return true;
                }
            }
            return false;
        });
        return type.cast(found[0]);
    }

    /** Idles the main looper (sleeping 20 ms between rounds) until the condition holds, failing after TIMEOUT_MS. */
    public static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + TIMEOUT_MS;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting for " + what);
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    @Override
    public String toString() {
        List<String> names = new ArrayList<>();
        for (Object event : events) {
            names.add(event.getClass().getSimpleName());
        }
        return names.toString();
    }

    @Override
    public void close() {
        EventBus.getDefault().unregister(this);
    }
}
