package com.norronia.yueyue.electric.util;

/**
 * Host and push-alias upkeep. The app talks to one fixed base (ApiUrls.BASE) and has no push
 * service, so both calls leave everything as it is.
 */
public class IpManager {

    /**
     * Called on every MainActivity resume; the base address never changes, so nothing is done.
     */
    public static void refreshIp() {
    }

    /**
     * Called after login with the user's uid; there is no push service to tell.
     */
    public static void setPushAlias(String uid) {
    }
}
