package com.norronia.yueyue.electric.util.cache;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import com.norronia.yueyue.electric.AppTestRunner;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;

import java.io.File;

@RunWith(AppTestRunner.class)
public class DiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private DiskCache open(long maxSize, int maxCount) throws Exception {
        DiskCache cache = DiskCache.openWithLimits(new File(folder.getRoot(), "c"), maxSize, maxCount);
        Thread.sleep(200); // lets the tracker's scan of the (empty) folder finish first
        return cache;
    }

    private void later() throws InterruptedException {
        Thread.sleep(20); // the cache stamps entries with the wall clock
    }

    @Test
    public void evictsTheLeastRecentlyUsedEntryPastTheCountLimit() throws Exception {
        DiskCache cache = open(Long.MAX_VALUE, 2);
        cache.writeBytes("a", new byte[]{1});
        later();
        cache.writeBytes("b", new byte[]{2});
        later();
        cache.readBytes("a"); // a read counts as use
        later();
        cache.writeBytes("c", new byte[]{3});

        assertNull(cache.readBytes("b"));
        assertArrayEquals(new byte[]{1}, cache.readBytes("a"));
        assertArrayEquals(new byte[]{3}, cache.readBytes("c"));
    }

    @Test
    public void rewritingAnEntryCountsItOnce() throws Exception {
        DiskCache cache = open(Long.MAX_VALUE, 2);
        cache.writeBytes("a", new byte[]{1});
        later();
        cache.writeBytes("a", new byte[]{2});
        later();
        cache.writeBytes("b", new byte[]{3});

        assertArrayEquals(new byte[]{2}, cache.readBytes("a"));
        assertArrayEquals(new byte[]{3}, cache.readBytes("b"));
    }

    @Test
    public void evictsOldEntriesPastTheSizeLimit() throws Exception {
        DiskCache cache = open(10, Integer.MAX_VALUE);
        cache.writeBytes("a", new byte[6]);
        later();
        cache.writeBytes("b", new byte[6]);

        assertNull(cache.readBytes("a"));
        assertNotNull(cache.readBytes("b"));
    }

    @Test
    public void entryWithALifetimeExpiresAndOneWithoutStays() throws Exception {
        DiskCache cache = open(Long.MAX_VALUE, Integer.MAX_VALUE);
        cache.putWithExpiry("short", "x", 1);
        cache.put("forever", "y");
        assertNotNull(cache.readObject("short"));

        Thread.sleep(1100);
        assertNull(cache.readObject("short"));
        assertNotNull(cache.readObject("forever"));
    }
}
