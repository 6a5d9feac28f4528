/*
 * Drives MusicApi and AccountApi calls against the running backend replacement and checks the
 * events they post on the default EventBus: home page lists, ranking paging, music boxes,
 * coin-paid downloads and error events. Each test listens with TestEvents, makes a call, then
 * awaits the expected event, which await takes as the oldest unclaimed one of its type. Tests that
 * need an account log in a fresh phone first. The error test stops the shared server and must
 * leave a new one on the same port.
 */
package com.norronia.yueyue.electric.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.norronia.yueyue.electric.AppHost;
import com.norronia.yueyue.electric.AppTestRunner;
import com.norronia.yueyue.electric.TestEvents;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeduction;
import com.norronia.yueyue.electric.entity.event_bus.download.EventDownDeductionIOE;
import com.norronia.yueyue.electric.entity.event_bus.download.EventMusicDownload;
import com.norronia.yueyue.electric.entity.event_bus.home.HomePage;
import com.norronia.yueyue.electric.entity.event_bus.me.EventUserInfo;
import com.norronia.yueyue.electric.entity.event_bus.me.sign.EventSign;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventAddMusicToBox;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxAdd;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxList;
import com.norronia.yueyue.electric.entity.event_bus.music_box.EventMusicBoxListIOE;
import com.norronia.yueyue.electric.entity.event_bus.ranking.EventRanking;
import com.norronia.yueyue.electric.entity.normal_entity.music_box.MusicBox;
import com.norronia.yueyue.electric.entity.normal_entity.ranking.Ranking;
import com.norronia.yueyue.electric.util.cache.MusicStore;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

@RunWith(AppTestRunner.class)
public class MusicApiTest {

    /**
     * Looks a box up by title instead of by position, and fails the test when none matches.
     */
    private static MusicBox box(List<MusicBox> boxes, String title) {
        for (MusicBox box : boxes) {
            if (title.equals(box.getTitle())) {
                return box;
            }
        }
        throw new AssertionError("no box " + title);
    }

    /**
     * Must run inside the caller's listener; the EventUserInfo it takes is removed from that
     * recorder, so a later await for EventUserInfo waits for a newer one.
     */
    private static int coins(TestEvents events) {
        AccountApi.getInstance().requestUserInfo(false, "test");
        return Integer.parseInt(events.await(EventUserInfo.class).getUserInfo().getCoin());
    }

    @Test
    public void homePageCarriesEveryList() {
        try (TestEvents events = TestEvents.listen()) {
            MusicApi.getInstance().loadHomePage(false);
            HomePage page = events.await(HomePage.class);
            assertFalse(page.getBanners().isEmpty());
            assertFalse(page.getDjList().isEmpty());
            assertFalse(page.getAlbums().isEmpty());
            assertFalse(page.getHomeDailyAlbums().isEmpty());
            assertFalse(page.getLabels().isEmpty());
            assertNotNull(page.getHot_desc());
        }
    }

    @Test
    public void rankingPagesFollowTheServersP() {
        try (TestEvents events = TestEvents.listen()) {
            // Asks for page "1"; the reply's p names the next page to ask for, so the first page
            // of 10 rows comes back with p "2".
            MusicApi.getInstance().loadRanking("test", "1", false, 1);
            EventRanking first = events.await(EventRanking.class);
            assertEquals("2", first.getP());
            assertEquals(1, first.getType());
            assertEquals(10, first.getList().size());

            MusicApi.getInstance().loadRanking("test", first.getP(), false, 1);
            EventRanking second = events.await(EventRanking.class);
            assertFalse(second.getList().isEmpty());
            // Set.add returns false for an id already present, so any ranking on both pages fails
            // the test with its id in the message.
            Set<String> ids = new HashSet<>();
            for (Ranking r : first.getList()) {
                ids.add(r.getId());
            }
            for (Ranking r : second.getList()) {
                assertTrue(r.getId() + " on both pages", ids.add(r.getId()));
            }
        }
    }

    @Test
    public void createdBoxTakesASongAndIsListed() {
        AppHost.loginBySmsCode(AppHost.newPhone());
        String title = "跑步歌单";
        try (TestEvents events = TestEvents.listen()) {
            MusicApi api = MusicApi.getInstance();
            api.createMusicBox(title, null, "晨跑听", null);
            events.await(EventMusicBoxAdd.class);
            api.loadCurrentUserMusicBoxes(true, "test", 1);
            // dance_num is the box's song count as a string, "0" for the new box.
            MusicBox created = box(events.await(EventMusicBoxList.class).getList(), title);
            assertEquals("0", created.getDance_num());

            api.addMusicToBox("1", created.getId());
            events.await(EventAddMusicToBox.class);
            api.loadCurrentUserMusicBoxes(true, "test", 1);
            assertEquals("1", box(events.await(EventMusicBoxList.class).getList(), title).getDance_num());
            // The box list the app caches in MusicStore must show the new count too, not only the
            // event.
            assertEquals("1", box(MusicStore.getInstance().getMusicBoxes(), title).getDance_num());
        }
    }

    @Test
    public void coinDownloadIsRefusedWithoutCoinsAndDeductsAfterSignIn() {
        // The refusal below relies on a new account holding fewer coins than the price.
        AppHost.loginBySmsCode(AppHost.newPhone());
        try (TestEvents events = TestEvents.listen()) {
            MusicApi api = MusicApi.getInstance();
            api.downloadMusic("1", null, 0);
            int price = Integer.parseInt(events.await(EventMusicDownload.class).getMusicDownload().getSum_coin());
            assertTrue(price > 0);

            api.deductDownload("1", 1);
            EventDownDeductionIOE refused = events.await(EventDownDeductionIOE.class);
            assertEquals("金币不足", refused.getMsg());
            assertEquals(1, refused.getStatus());

            // Signing in for the day grants the coins that let the second deduction go through;
            // the test requires at least the price.
            AccountApi.getInstance().sign();
            events.await(EventSign.class);
            int coins = coins(events);
            assertTrue(coins >= price);

            api.deductDownload("1", 1);
            EventDownDeduction done = events.await(EventDownDeduction.class);
            assertEquals("1", done.getList().get(0).getId());
            // The deduction is followed by a new EventUserInfo, not the one coins() took. For
            // example, with 20 coins and a price of 5 it must show 15.
            assertEquals(coins - price, Integer.parseInt(events.await(EventUserInfo.class).getUserInfo().getCoin()));
        }
    }

    @Test
    public void errorRepliesAndRefusedConnectionsPostTheIoeEvent() throws Exception {
        // Three failures in turn, each posting EventMusicBoxListIOE: an error code from the real
        // backend, no server at all, and a server answering "200" without a result.
        try (TestEvents events = TestEvents.listen()) {
            MusicApi api = MusicApi.getInstance();
            // code other than "200": nobody is logged in
            api.loadCurrentUserMusicBoxes(true, "test", 1);
            assertEquals("请先登录", events.await(EventMusicBoxListIOE.class).getMsg());

            int port = AppTestRunner.server().port();
            // Stopping the shared server frees its port while the app's base URL still points
            // there, so requests are refused until something listens again.
            AppTestRunner.server().stop();
            try {
                // nothing listens on the port
                api.loadCurrentUserMusicBoxes(true, "test", 1);
                assertNotNull(events.await(EventMusicBoxListIOE.class).getMsg());

                // "200" without result
                HttpServer bare = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
                // Every path gets the same reply, code "200" with no result field.
                bare.createContext("/", ex -> {
                    byte[] body = "{\"code\":\"200\",\"msg\":\"ok\"}".getBytes(StandardCharsets.UTF_8);
                    ex.sendResponseHeaders(200, body.length);
                    ex.getResponseBody().write(body);
                    ex.close();
                });
                bare.start();
                try {
                    api.loadCurrentUserMusicBoxes(true, "test", 1);
                    assertTrue(events.await(EventMusicBoxListIOE.class).getMsg().contains("result"));
                } finally {
                    // Stopping the bare server here, before the outer finally runs, frees the port
                    // for restartServer.
                    bare.stop(0);
                }
            } finally {
                // Later tests in this JVM reach the backend through this port, so a new server
                // starts there even when an assertion failed.
                AppTestRunner.restartServer();
            }
        }
    }
}
