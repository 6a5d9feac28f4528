package com.norronia.yueyue.electric.util.file;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Byte counts as megabytes (1 MB = 1024 * 1024 bytes), rounded half-up to scale decimals:
 * 5242880 with scale 3 gives 5.0, 1536000 gives 1.465.
 */
public class FileSizeUtil {

    public static double format(long bytes, int scale) {
        return new BigDecimal(bytes)
                .divide(new BigDecimal(1024 * 1024), scale, RoundingMode.HALF_UP)
                .doubleValue();
    }

    /**
     * The byte count as text (as the server sends it). Empty or non-numeric text gives 0.
     */
    public static double formatSize(String bytes, int scale) {
        long value;
        try {
            value = new BigDecimal(bytes.trim()).longValue();
        } catch (Exception e) {
            value = 0;
        }
        return format(value, scale);
    }
}
