package com.norronia.yueyue.electric.util.time;

import java.util.Locale;

public class TimeFormatter {

    /**
     * Milliseconds as "mm:ss", minutes running past 59: 65000 gives "01:05", 3725000 gives
     * "62:05". Negative values count as 0.
     */
    public static String format(long millis) {
        long totalSeconds = Math.max(0, millis) / 1000;
        return String.format(Locale.US, "%02d:%02d", totalSeconds / 60, totalSeconds % 60);
    }
}
