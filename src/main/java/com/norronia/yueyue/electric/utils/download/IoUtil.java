package com.norronia.yueyue.electric.utils.download;

import java.io.Closeable;
import java.io.IOException;

public class IoUtil {

    /**
     * Closes each stream that is not null. A failure to close one is logged and the rest are still
     * closed.
     */
    public static void close(Closeable... closeables) {
        for (Closeable closeable : closeables) {
            if (closeable == null) continue;
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
