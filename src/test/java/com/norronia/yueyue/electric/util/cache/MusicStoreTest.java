package com.norronia.yueyue.electric.util.cache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.entity.base_music.BaseMusic;
import com.norronia.yueyue.electric.util.SpUtils;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(AppTestRunner.class)
public class MusicStoreTest {

    private static BaseMusic music(String id) {
        BaseMusic music = new BaseMusic();
        music.setId(id);
        return music;
    }

    @Test
    public void recentlyPlayedKeepsTheNewest100WithoutDuplicates() {
        SpUtils.putStringDefault("uid", "recent-user");
        MusicStore store = MusicStore.getInstance();
        List<BaseMusic> hundred = new ArrayList<>();
        for (int i = 0; i < 100; i++) {
            hundred.add(music("s" + i));
        }
        store.saveRelativeMusic(hundred);

        store.addRelativeMusic(music("s5"));
        assertEquals(100, store.getRelativeMusic().size());

        store.addRelativeMusic(music("new"));
        List<BaseMusic> recent = store.getRelativeMusic();
        assertEquals(100, recent.size());
        assertEquals("s1", recent.get(0).getId());
        assertEquals("new", recent.get(99).getId());
    }

    @Test
    public void searchHistoryIsKeptPerUser() {
        MusicStore store = MusicStore.getInstance();
        SpUtils.putStringDefault("uid", "u1");
        store.saveSearchHistory(new ArrayList<>(Arrays.asList("b", "a")));
        SpUtils.putStringDefault("uid", "u2");
        assertNull(store.getSearchHistory());

        SpUtils.putStringDefault("uid", "u1");
        assertEquals(Arrays.asList("b", "a"), store.getSearchHistory());
        store.clearSearchHistory();
        assertNull(store.getSearchHistory());
    }
}
