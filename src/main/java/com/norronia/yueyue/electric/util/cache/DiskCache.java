/*
 * Stores byte arrays and Java-serialized objects as one file per key under a directory. Entries
 * can be prefixed with a text header that holds the save time and a lifetime, so reads can drop
 * stale entries. DiskCache instances are shared per absolute directory path and process id through
 * a static map. Every write goes through SizeTracker, which keeps running totals of bytes and
 * files and each file's last-access time, and evicts the least recently accessed files when a new
 * file would pass the count or size limit. Reads refresh the access time and strip the header.
 */
package com.norronia.yueyue.electric.util.cache;

import com.norronia.yueyue.electric.config.CacheFiles;
import com.norronia.yueyue.electric.util.file.FileUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.RandomAccessFile;
import java.io.Serializable;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public class DiskCache {

    /**
     * Static helpers for the expiry header. Entries written without an expiry have no header, and
     * every reader calls hasHeader first, so such entries pass through unchanged.
     */
    private static class EntryCodec {

        /**
         * Drops everything up to and including the first space. For example, the header
         * "0000000001000-60 " is 17 bytes, so the payload starts at index 17. Headerless data
         * comes back as the same array.
         */
        private static byte[] unwrap(byte[] bytes) {
            return hasHeader(bytes) ?
                    copyRange(bytes, indexOf(bytes, ' ') + 1, bytes.length) :
                    bytes;
        }


        /**
         * Returns a new array of length to - from. When to runs past the source, copying stops at
         * the source end and the tail stays zero. A from greater than to throws.
         */
        private static byte[] copyRange(byte[] original, int from, int to) {
            if (to - from < 0) {
                throw new IllegalArgumentException(from + " > " + to);
            }

            byte[] ret = new byte[to - from];
            System.arraycopy(original, from, ret, 0, Math.min(original.length - from, to - from));
            return ret;
        }

        // Header layout: 13-digit save time in millis, '-', lifetime in seconds, then a space.
        private static String buildHeader(int expiry) {
            // Pads the millisecond time with zeros on the left to exactly 13 characters, because
            // splitHeader reads the time from fixed offsets 0 to 13 and expects '-' at offset 13.
            String quote = "" + System.currentTimeMillis();
            while (quote.length() < 13) {
                quote = "0" + quote;
            }
            return quote + "-" + expiry + " ";
        }


        /**
         * Returns the 13 time digits, then the lifetime digits from offset 14 up to the first
         * space. Returns null when there is no header.
         */
        private static String[] splitHeader(byte[] bytes) {
            if (hasHeader(bytes)) {
                return new String[]{
                        new String(copyRange(bytes, 0, 13)),
                        new String(copyRange(bytes, 14, indexOf(bytes, ' ')))
                };
            } else {
                return null;
            }
        }

        /**
         * A header needs more than 15 bytes, a '-' at offset 13, and its first space after offset
         * 14, which means at least one lifetime digit.
         */
        private static boolean hasHeader(byte[] bytes) {
            return bytes != null && bytes.length > 15 &&
                    bytes[13] == '-' &&        // has a '-'
                    indexOf(bytes, ' ') > 14;    // has a ' '
        }


        /**
         * Compares each byte with the character's value and returns the first match. Header digits
         * contain no space, so the header's closing space is found before any space in the
         * payload.
         */
        private static int indexOf(byte[] arr, char c) {
            for (int i = 0; i < arr.length; i++) {
                if (arr[i] == c) {
                    return i;
                }
            }
            return -1;
        }

        /**
         * An entry is expired when the current time is past its save time plus lifetime seconds
         * times 1000. For example, an entry saved at 1000 ms with lifetime 60 expires after 61000
         * ms. Headerless data never expires.
         */
        private static boolean isExpired(byte[] bytes) {
            String[] headers = splitHeader(bytes);
            if (headers == null || headers.length != 2) return false;
            String tsStr = headers[0];
            while (tsStr.startsWith("0")) {
                tsStr = tsStr.substring(1, tsStr.length());
            }

            long timeMills = Long.valueOf(tsStr);
            long expiry = Long.valueOf(headers[1]);
            return System.currentTimeMillis() > timeMills + 1000 * expiry;
        }

        /**
         * Builds a new array with the header bytes followed by the payload. The header is only
         * ASCII digits, '-' and a space, so its byte length equals its character count.
         */
        private static byte[] addHeader(int expiry, byte[] data) {
            byte[] header = buildHeader(expiry).getBytes();
            byte[] newData = new byte[header.length + data.length];

            System.arraycopy(
                    header, 0, newData, 0, header.length
            );
            System.arraycopy(data, 0, newData, header.length, data.length);

            return newData;
        }
    }

    /**
     * Holds one DiskCache per absolute directory path plus "_" and the process id. openWithLimits
     * fills it on first use.
     */
    private static Map<String, DiskCache> instances = new HashMap<>();
    private static final String keyPrefix = CacheFiles.cacheRootDir;

    /**
     * Default limits are 50 * 1024 * 1024 * 10 = 524,288,000 bytes (500 MiB) and Integer.MAX_VALUE
     * files.
     */
    public static DiskCache open(File cacheDir) {
        return openWithLimits(cacheDir, 50 * 1024 * 1024 * 10, Integer.MAX_VALUE);
    }

    /**
     * Returns the cached instance for this directory if there is one. The first call's limits stay
     * in force, and later calls with other limits get the existing instance unchanged.
     */
    public static DiskCache openWithLimits(File dir, long maxSize, int maxCount) {
        DiskCache instance = instances.get(dir.getAbsoluteFile() + pidSuffix());
        if (instance == null) {
            instance = new DiskCache(dir, maxSize, maxCount);
            instances.put(dir.getAbsolutePath() + pidSuffix(), instance);
        }
        return instance;
    }

    private static String pidSuffix() {
        return "_" + android.os.Process.myPid();
    }

    /**
     * Does the accounting for one cache directory. totalSize and fileCount are running sums,
     * adjusted on each add, untrack and eviction. fileTimes maps each tracked file to its
     * last-access time in millis, which sets the eviction order.
     */
    public class SizeTracker {
        protected File dir;
        private final long maxSize;
        private final int maxCount;
        private final AtomicLong totalSize;
        private final AtomicInteger fileCount;

        /**
         * Shared by the scan thread and the callers. evictOldest also locks the map while it
         * iterates.
         */
        private final Map<File, Long> fileTimes = Collections.synchronizedMap(
                new HashMap<File, Long>()
        );

        private void scanExisting() {
            // Runs on its own thread, so the totals read zero until the scan finishes. The scan's
            // counts are then added to whatever was counted in the meantime.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    File[] files = dir.listFiles();
                    if (files == null) {
                        return;
                    }

                    int h = 0;
                    int n = 0;
                    for (File file : files) {
                        // Skips files that an add made during the scan already tracked, so they
                        // are not counted twice.
                        if (fileTimes.containsKey(file)) {
                            continue;
                        }
                        h += sizeOf(file);
                        ++n;
                        // Seeds the access time from the file's modification time, which touch and
                        // addFile set on each access.
                        fileTimes.put(file, file.lastModified());
                    }

                    totalSize.addAndGet(h);
                    fileCount.addAndGet(n);
                }
            }).start();
        }


        private long sizeOf(File file) {
            return file.length();
        }

        /**
         * Changes the totals only for a tracked file, subtracting its current length. So it must
         * run before the file is rewritten or deleted.
         */
        private void untrack(File file) {
            if (fileTimes.remove(file) != null) {
                totalSize.addAndGet(-sizeOf(file));
                fileCount.addAndGet(-1);
            }
        }


        /**
         * Marks a key as just used by setting the file's modification time and, if the file is
         * tracked, its map time. Returns the key's file whether or not it exists.
         */
        private File touch(String key) {
            File output = fileFor(key);
            Long now = System.currentTimeMillis();
            output.setLastModified(now);
            if (fileTimes.containsKey(output)) {
                fileTimes.put(output, now);
            }
            return output;
        }


        /**
         * The file name is the key's String.hashCode in decimal; for example, key "a" maps to file
         * "97". Keys with equal hash codes share one file.
         */
        private File fileFor(String key) {
            return new File(dir, "" + key.hashCode());
        }

        /**
         * Called after the file is written. First evicts until one more file fits under maxCount
         * and counts the file. Then evicts until totalSize plus this file's length fits under
         * maxSize, adds the size, and records the access time. For example, with maxSize 100,
         * total 90 and a 20-byte file, it evicts until the total is at most 80.
         */
        private void addFile(File output) {
            while (fileCount.get() + 1 > maxCount) {
                long size = evictOldest();
                totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);
            }
            fileCount.addAndGet(1);

            long fileSize = sizeOf(output);
            long currentSize = totalSize.get();
            // Stops once nothing is tracked, so a file larger than maxSize on its own is still
            // kept.
            while (currentSize + fileSize > maxSize && !fileTimes.isEmpty()) {
                long size = evictOldest();
                currentSize = totalSize.addAndGet(-size);
                fileCount.addAndGet(-1);

            }
            totalSize.addAndGet(fileSize);

            Long now = System.currentTimeMillis();
            output.setLastModified(now);
            fileTimes.put(output, now);
        }

        /**
         * touch supplies the key's file. Untracking before the delete reads the file's length
         * while it still exists. Returns false when there was no file.
         */
        private boolean deleteKey(String key) {
            File output = touch(key);
            untrack(output);
            return output.delete();
        }

        /**
         * Scans every entry for the smallest access time and returns the evicted file's size, or 0
         * when nothing is tracked. The map's lock is held while iterating, as a synchronized map
         * requires for its entry set.
         */
        private long evictOldest() {
            if (fileTimes.isEmpty()) return 0;
            synchronized (fileTimes) {
                Map.Entry<File, Long> oldestFileTime = null;

                File oldestFile = null;
                Set<Map.Entry<File, Long>> entries = fileTimes.entrySet();
                File currentFile = null;
                Long currentTime = null;
                for (Map.Entry<File, Long> entry : entries) {
                    if (oldestFileTime == null) {
                        currentFile = entry.getKey();
                        currentTime = entry.getValue();
                        oldestFileTime = entry;
                        oldestFile = currentFile;
                    } else {
                        currentFile = entry.getKey();
                        currentTime = entry.getValue();

                        if (currentTime < oldestFileTime.getValue()) {
                            oldestFileTime = entry;
                            oldestFile = currentFile;
                        }
                    }
                }

                long fileSize = sizeOf(oldestFile);
                // The map entry is dropped only when the delete succeeds or the file is already
                // gone, but the size is returned either way.
                if (oldestFile.delete() || !oldestFile.exists()) {
                    fileTimes.remove(oldestFile);
                }
                return fileSize;
            }
        }

        /**
         * Counters start at zero and the directory scan runs in the background. Until the scan
         * finishes, limits are checked against partial totals.
         */
        private SizeTracker(File dir, long maxSize, int maxCount) {
            this.dir = dir;
            this.maxSize = maxSize;
            this.maxCount = maxCount;
            totalSize = new AtomicLong();
            fileCount = new AtomicInteger();
            scanExisting();
        }
    }

    private SizeTracker sizeTracker;

    /**
     * Creates the directory when it is missing. Throws RuntimeException if the directory neither
     * exists nor can be made.
     */
    private DiskCache(File dir, long maxSize, int maxCount) {
        if (!(dir.exists() || dir.mkdirs())) {
            throw new RuntimeException("can't make dirs in " + dir.getAbsolutePath());
        }
        sizeTracker = new SizeTracker(dir, maxSize, maxCount);
    }


    /**
     * Touches the key first, so reads count as use for eviction. Reads the whole file and returns
     * the payload without its header. Returns null when the file is missing, on any exception, or
     * when the header shows the entry expired, in which case the entry is also deleted.
     */
    public byte[] readBytes(String key) {
        RandomAccessFile f = null;
        try {
            File file = sizeTracker.touch(key);
            if (!file.exists()) return null;
            f = new RandomAccessFile(file, "r");
            byte[] data = new byte[(int) f.length()];
            f.read(data);
            if (!EntryCodec.isExpired(data)) {
                return EntryCodec.unwrap(data);
            } else {
                try {
                    // Closes the file before remove deletes it. The finally block closes it again.
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                this.remove(key);
                return null;
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (f != null) {
                try {
                    f.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }

    /**
     * Deserializes the bytes from readBytes with Java serialization. Returns null when there are
     * no bytes or deserialization fails.
     */
    public Object readObject(String key) {
        byte[] data = readBytes(key);
        if (data != null) {
            ByteArrayInputStream bis = null;
            ObjectInputStream ois = null;
            try {
                bis = new ByteArrayInputStream(data);
                ois = new ObjectInputStream(bis);
                return ois.readObject();
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (bis != null) {
                    try {
                        bis.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (ois != null) {
                    try {
                        ois.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
        return null;
    }


    /**
     * Writes no header, so the entry never expires.
     */
    public void put(String key, Serializable value) {
        putWithExpiry(key, value, -1);
    }


    /**
     * expiry is a lifetime in seconds, and -1 means none. The value is serialized into memory
     * first; if that fails, the exception is printed and nothing is written.
     */
    public void putWithExpiry(String key, Serializable value, int expiry) {
        ByteArrayOutputStream bos = null;
        ObjectOutputStream oos = null;
        try {
            bos = new ByteArrayOutputStream();
            oos = new ObjectOutputStream(bos);
            oos.writeObject(value);
            byte[] data = bos.toByteArray();
            if (expiry != -1) {
                writeBytesWithExpiry(key, data, expiry);
            } else {
                writeBytes(key, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                oos.close();
            } catch (IOException e) {

            }
        }
    }


    /**
     * Untracks the old file first so its old size leaves the totals before the new size is added.
     * addFile runs in the finally block, so the file is tracked even if the write failed.
     */
    public void writeBytes(String key, byte[] bytes) {
        File file = this.sizeTracker.fileFor(key);
        sizeTracker.untrack(file);
        FileUtils.prepareFile(file);
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(file);
            fos.write(bytes);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            sizeTracker.addFile(file);
        }
    }


    /**
     * Prefixes the payload with the save-time and lifetime header, which readBytes checks on every
     * read.
     */
    public void writeBytesWithExpiry(String key, byte[] bytes, int expiryTime) {
        writeBytes(key, EntryCodec.addHeader(expiryTime, bytes));
    }

    /**
     * Deletes the key's file and its accounting. Returns whether a file was deleted.
     */
    public boolean remove(String key) {
        return sizeTracker.deleteKey(key);
    }
}
