package com.norronia.yueyue.electric.util.eventbus;

import org.greenrobot.eventbus.EventBus;

/**
 * Registers and unregisters subscribers on the default EventBus. A subscriber that is already
 * registered (or not registered) is left as it is, so a screen may call these more than once.
 */
public class EventBusHelper {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    /**
     * Same as register.
     */
    public static void registerEvents(Object subscriber) {
        register(subscriber);
    }

    /**
     * Same as unregister.
     */
    public static void unregisterEvents(Object subscriber) {
        unregister(subscriber);
    }
}
