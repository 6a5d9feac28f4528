/*
 * Backend replacement for local runs and tests (not the real service).
 * In-memory state of the replacement server, seeded from the classpath resource /backend/seed.json,
 * plus the reply rows in the shapes the app's entities read.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Function;

final class Store {
    static final int PAGE = 10;
    static final long DAY = 86_400_000L;
    /** Audio base directory by url_type/down_type (MusicQualityManager's URL prefixes). */
    static final Map<String, String> BASES = Map.of("11", "dys", "21", "ddyg", "23", "mp3", "24", "mp4");

    static final class User {
        String uid, phone = "", password = "", name, avatar, sex = "1", birthday = "", intro = "", loginImei = "";
        String inviteCode, inviter = "", openKey = "", lastSign = "", shareDay = "", dividendDay = "";
        boolean invitePending, blocked;
        int coin, streak, signCoin, shareNum, shareToday, shareCoin;
        long vipEnd, created, cash, dividend, dayDividend, allDividend; // money in cents
        Box favourites;
        final LinkedHashSet<String> liked = new LinkedHashSet<>(), bought = new LinkedHashSet<>();
        final LinkedList<String> history = new LinkedList<>();
        final List<JSONObject> orders = new ArrayList<>(), incomes = new ArrayList<>(), cashAccounts = new ArrayList<>(),
                notices = new ArrayList<>(), invites = new ArrayList<>();

        boolean vip() { return vipEnd > System.currentTimeMillis(); }
    }

    static final class Song {
        String id, name, singer, cate = "", son = "", cover, url, urlType, downUrl, downType, playType = "1", exclusive = "0";
        String audit = "1", format = "MP3", bitRate = "44.1kHz";
        int coin, hits, downloads;
        long created;
    }

    static final class Album {
        String id, name, owner, cover, intro = "", company = "", language = "", cate = "", albumType = "1", audit = "1";
        boolean rec;
        final List<String> songs = new ArrayList<>();
        int hits;
        long created;
    }

    static final class Box {
        String id, owner, title, intro = "", cover = "", cate = "";
        final List<String> songs = new ArrayList<>();
        int hits;
        long created;
    }

    static final class Comment {
        String id, type, typeId, uid, content;
        long created;
        final Set<String> likes = new LinkedHashSet<>();
    }

    final String base;
    final JSONObject seed;
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Song> songs = new LinkedHashMap<>();
    final Map<String, Album> albums = new LinkedHashMap<>();
    final Map<String, Box> boxes = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    /** Follows and collections as "uid|type|type_id" (type 1 album, 3 user, 4 box). */
    final Set<String> follows = new LinkedHashSet<>();
    /** phone -> {code, time sent}; "phone|type" -> time of a successful check. */
    final Map<String, String[]> smsCodes = new HashMap<>();
    final Map<String, Long> verified = new HashMap<>();
    final List<JSONObject> feedback = new ArrayList<>();
    /** Stored files: "img/<name>" for images, "<base>/<name>" for audio. */
    final Map<String, byte[]> files = new ConcurrentHashMap<>();
    // Shared by the Stores of one process, so a restarted server never issues an id (a uid) again: the app keeps
    // its downloads and caches per uid.
    private static int seq = 5000;

    Store(String base) {
        this.base = base;
        try (InputStream in = Store.class.getResourceAsStream("/backend/seed.json")) {
            if (in == null) throw new IllegalStateException("seed /backend/seed.json not on the classpath");
            seed = JSON.parseObject(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        loadSeed();
    }

    String nextId() { return String.valueOf(++seq); }

    // ---- seed -------------------------------------------------------------------------------

    private void loadSeed() {
        long now = System.currentTimeMillis();
        for (JSONObject o : objs(seed.getJSONArray("singers"))) {
            User u = newUser(o.getString("uid"), o.getString("name"));
            u.phone = o.getString("phone");
            u.password = o.getString("password");
            u.sex = o.getString("sex");
            u.intro = o.getString("intro");
            u.cash = o.getLongValue("cash_money") * 100;
            u.dividend = u.allDividend = o.getLongValue("dividend_money") * 100;
            u.invitePending = false;
        }
        for (JSONObject o : objs(seed.getJSONArray("songs"))) {
            Song s = new Song();
            s.id = o.getString("id");
            s.name = o.getString("name");
            s.singer = o.getString("singer");
            s.cate = o.getString("cate");
            s.son = o.getString("son");
            s.playType = o.getString("play_type");
            s.urlType = o.getString("url_type");
            s.downType = o.getString("down_type");
            s.exclusive = o.getString("exclusive");
            s.coin = o.getIntValue("coin");
            s.hits = o.getIntValue("hits");
            s.downloads = o.getIntValue("downloads");
            if (o.containsKey("audit")) s.audit = o.getString("audit");
            s.created = now - o.getIntValue("days") * DAY;
            s.cover = "cover_song" + s.id;
            s.url = "s" + s.id + ".mp3";
            s.downUrl = "s" + s.id + "_hq.mp3";
            s.bitRate = "23".equals(s.downType) ? "320kbps" : "44.1kHz";
            songs.put(s.id, s);
            files.put(BASES.get(s.urlType) + "/" + s.url, Media.wav(s.url, 1));
            files.put(BASES.get(s.downType) + "/" + s.downUrl, Media.wav(s.downUrl, 2));
        }
        for (JSONObject o : objs(seed.getJSONArray("albums"))) {
            Album a = new Album();
            a.id = o.getString("id");
            a.name = o.getString("name");
            a.owner = o.getString("owner");
            a.intro = o.getString("intro");
            a.company = o.getString("company");
            a.language = o.getString("language");
            a.cate = o.getString("cate");
            a.albumType = o.getString("album_type");
            a.rec = o.getBooleanValue("rec");
            a.hits = o.getIntValue("hits");
            a.created = now - o.getIntValue("days") * DAY;
            a.cover = "cover_album" + a.id;
            a.songs.addAll(o.getJSONArray("songs").toJavaList(String.class));
            albums.put(a.id, a);
        }
        for (JSONObject o : objs(seed.getJSONArray("boxes"))) {
            Box b = new Box();
            b.id = o.getString("id");
            b.owner = o.getString("owner");
            b.title = o.getString("title");
            b.intro = o.getString("intro");
            b.cate = o.getString("cate");
            b.hits = o.getIntValue("hits");
            b.created = now - o.getIntValue("days") * DAY;
            b.cover = "cover_box" + b.id;
            b.songs.addAll(o.getJSONArray("songs").toJavaList(String.class));
            boxes.put(b.id, b);
        }
        for (JSONObject o : objs(seed.getJSONArray("comments"))) {
            Comment c = new Comment();
            c.id = nextId();
            c.type = "1";
            c.typeId = o.getString("song");
            c.uid = o.getString("uid");
            c.content = o.getString("content");
            c.created = now - o.getIntValue("hours") * 3_600_000L;
            c.likes.addAll(o.getJSONArray("likes").toJavaList(String.class));
            comments.add(c);
        }
        files.put("files/app.apk", Media.emptyZip());
    }

    static List<JSONObject> objs(JSONArray a) {
        List<JSONObject> out = new ArrayList<>();
        if (a != null) for (int i = 0; i < a.size(); i++) out.add(a.getJSONObject(i));
        return out;
    }

    // ---- users ------------------------------------------------------------------------------

    /** A new account: no VIP, no coins, a built-in box "1", a welcome notice. */
    User newUser(String uid, String name) {
        User u = new User();
        u.uid = uid == null ? nextId() : uid;
        u.name = name;
        u.avatar = "avatar_" + u.uid;
        u.inviteCode = "DY" + u.uid;
        u.invitePending = true;
        u.created = System.currentTimeMillis();
        Box fav = new Box();
        fav.id = "1";
        fav.owner = u.uid;
        fav.title = "我的收藏";
        fav.created = u.created;
        u.favourites = fav;
        notice(u, "欢迎加入，每天签到可领取金币。");
        users.put(u.uid, u);
        return u;
    }

    User byPhone(String phone) {
        for (User u : users.values()) if (!phone.isEmpty() && phone.equals(u.phone)) return u;
        return null;
    }

    void notice(User u, String content) {
        u.notices.add(0, obj("id", nextId(), "content", content, "createtime", time(System.currentTimeMillis()),
                "read_status", "0"));
    }

    void order(User u, String memo, String typeName, int coin, long cents, String status) {
        u.orders.add(0, obj("id", nextId(), "memo", memo, "coin", String.valueOf(coin), "money", money(cents),
                "type_name", typeName, "createtime", time(System.currentTimeMillis()), "status_name", status));
    }

    /** Rolls the per-day income figure over at midnight. */
    void rollDay(User u) {
        String today = today();
        if (!today.equals(u.dividendDay)) {
            u.dividendDay = today;
            u.dayDividend = 0;
        }
    }

    // ---- lookups ----------------------------------------------------------------------------

    /** Box "1" is each user's built-in box, found through the uid sent with it; other ids are global. */
    Box box(String id, String uid) {
        if ("1".equals(id)) {
            User u = users.get(uid);
            return u == null ? null : u.favourites;
        }
        return boxes.get(id);
    }

    boolean published(Song s) { return s != null && "1".equals(s.audit); }

    List<Song> publicSongs() {
        List<Song> out = new ArrayList<>();
        for (Song s : songs.values()) if (published(s)) out.add(s);
        return out;
    }

    List<Song> songsOf(List<String> ids) {
        List<Song> out = new ArrayList<>();
        for (String id : ids) if (published(songs.get(id))) out.add(songs.get(id));
        return out;
    }

    List<Box> allBoxes() {
        List<Box> out = new ArrayList<>(boxes.values());
        for (User u : users.values()) out.add(u.favourites);
        return out;
    }

    boolean follows(String uid, String type, String id) { return follows.contains(uid + "|" + type + "|" + id); }

    int followCount(String uid) {
        int n = 0;
        for (String f : follows) if (f.startsWith(uid + "|3|")) n++;
        return n;
    }

    int fanCount(String uid) {
        int n = 0;
        for (String f : follows) if (f.endsWith("|3|" + uid)) n++;
        return n;
    }

    int likes(Song s) {
        int n = 0;
        for (User u : users.values()) if (u.liked.contains(s.id)) n++;
        return n;
    }

    int collects(Song s) {
        int n = 0;
        for (Box b : allBoxes()) if (b.songs.contains(s.id)) n++;
        return n;
    }

    int commentCount(String type, String typeId) {
        int n = 0;
        for (Comment c : comments) if (c.type.equals(type) && c.typeId.equals(typeId)) n++;
        return n;
    }

    String userName(String uid) {
        User u = users.get(uid);
        return u == null ? "" : u.name;
    }

    String userPath(String uid) {
        User u = users.get(uid);
        return img(u == null ? "avatar_0" : u.avatar);
    }

    // ---- reply rows (the entities' keys) ----------------------------------------------------------------

    String img(String name) { return base + "img/" + name + ".png"; }

    /** BaseMusic keys, all strings. */
    JSONObject song(Song s) {
        int singerHits = 0;
        for (Song o : songs.values()) if (o.singer.equals(s.singer)) singerHits += o.hits;
        return obj("id", s.id, "name", s.name, "singer_id", s.singer, "singer_name", userName(s.singer),
                "path", img(s.cover), "hits", String.valueOf(s.hits), "createtime", day(s.created),
                "url", s.url, "url_type", s.urlType, "down_url", s.downUrl, "down_type", s.downType,
                "play_type", s.playType, "exclusive_status", s.exclusive, "singer_hits", String.valueOf(singerHits));
    }

    /** DailyAlbum / SingerAlbum keys for an album. */
    JSONObject album(Album a) {
        return obj("id", a.id, "name", a.name, "path", img(a.cover), "singer_name", userName(a.owner),
                "singer_id", a.owner, "uid", a.owner, "dance_num", String.valueOf(songsOf(a.songs).size()),
                "hits", String.valueOf(a.hits), "createtime", day(a.created));
    }

    /** DailyAlbum / SearchSongList keys for a box. */
    JSONObject boxRow(Box b) {
        return obj("id", b.id, "name", b.title, "path", boxCover(b), "singer_name", userName(b.owner),
                "singer_id", b.owner, "uid", b.owner, "dance_num", String.valueOf(songsOf(b.songs).size()),
                "hits", String.valueOf(b.hits), "createtime", day(b.created));
    }

    /** MusicBox keys. */
    JSONObject musicBox(Box b) {
        return obj("id", b.id, "title", b.title, "path", boxCover(b), "dance_num", String.valueOf(songsOf(b.songs).size()),
                "intro", b.intro, "cate_id", b.cate);
    }

    String boxCover(Box b) {
        if (!b.cover.isEmpty()) return img(b.cover);
        List<Song> in = songsOf(b.songs);
        return img(in.isEmpty() ? "cover_box_empty" : in.get(0).cover);
    }

    /** SongListInfo keys; intro sent URL-encoded because the app URL-decodes it. */
    JSONObject listInfo(String id, String name, String owner, String intro, String cover, boolean collected) {
        return obj("id", id, "name", name, "singer_name", userName(owner), "singer_id", owner, "intro", enc(intro),
                "path", cover, "user_path", userPath(owner), "attent_status", collected ? "1" : "2");
    }

    JSONObject comment(Comment c, String viewer) {
        return obj("id", c.id, "singer_name", userName(c.uid), "singer_path", userPath(c.uid),
                "createtime", time(c.created).substring(0, 16), "content", c.content,
                "zan_num", String.valueOf(c.likes.size()), "zan_status", c.likes.contains(viewer) ? "1" : "2");
    }

    /** UserInfo keys. */
    JSONObject userInfo(User u) {
        rollDay(u);
        int unread = 0;
        for (JSONObject n : u.notices) if (!"1".equals(n.getString("read_status"))) unread++;
        return obj("uid", u.uid, "name", u.name, "phone", u.phone, "sex", u.sex, "birthday", u.birthday,
                "intro", u.intro, "path", img(u.avatar), "login_imei", u.loginImei,
                "vip_status", u.vip() ? "1" : "0", "vip_level", u.vip() ? "1" : "0",
                "vip_end", u.vip() ? day(u.vipEnd) : "", "coin", String.valueOf(u.coin),
                "message_num", String.valueOf(unread), "follow_num", String.valueOf(followCount(u.uid)),
                "fans_num", String.valueOf(fanCount(u.uid)), "order_num", String.valueOf(u.orders.size()),
                "sign_coin", String.valueOf(u.signCoin), "sign_status", today().equals(u.lastSign) ? "1" : "2",
                "share_num", u.shareNum, "share_coin", String.valueOf(u.shareCoin),
                "invite_num", u.invites.size(), "invite_code", u.inviteCode,
                "cash_money", money(u.cash), "dance_dividend_money", money(u.dividend),
                "day_dividend_money", money(u.dayDividend), "all_dance_dividend_money", money(u.allDividend),
                "play_path", tile(u.history, "tile_play"), "like_path", tile(newest(u.liked), "tile_like"),
                "down_path", tile(newest(u.bought), "tile_down"));
    }

    /** Cover of the newest listed song that still exists, else a placeholder. */
    private String tile(List<String> newestFirst, String fallback) {
        for (String id : newestFirst) if (songs.containsKey(id)) return img(songs.get(id).cover);
        return img(fallback);
    }

    /** Ids of an insertion-ordered set, newest first. */
    static List<String> newest(Set<String> ids) {
        List<String> out = new ArrayList<>(ids);
        java.util.Collections.reverse(out);
        return out;
    }

    // ---- small helpers ----------------------------------------------------------------------

    /** An ordered JSONObject from key/value pairs; null values are left out. */
    static JSONObject obj(Object... kv) {
        JSONObject o = new JSONObject(true);
        for (int i = 0; i + 1 < kv.length; i += 2) if (kv[i + 1] != null) o.put((String) kv[i], kv[i + 1]);
        return o;
    }

    /** One page of rows under {@code key}, with {@code pKey} = next page, or the same page on the last one. */
    static <T> JSONObject page(int p, List<T> all, String key, String pKey, Function<T, JSONObject> row) {
        JSONArray arr = new JSONArray();
        int from = (p - 1) * PAGE;
        for (int i = from; i < Math.min(all.size(), from + PAGE); i++) arr.add(row.apply(all.get(i)));
        return obj(key, arr, pKey, String.valueOf(all.size() > from + PAGE ? p + 1 : p));
    }

    static <T> JSONArray rows(List<T> all, Function<T, JSONObject> row) {
        JSONArray arr = new JSONArray();
        for (T t : all) arr.add(row.apply(t));
        return arr;
    }

    static String enc(String s) { return URLEncoder.encode(s == null ? "" : s, StandardCharsets.UTF_8); }

    static String day(long ms) { return new SimpleDateFormat("yyyy-MM-dd").format(new Date(ms)); }

    static String time(long ms) { return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(ms)); }

    static String today() { return day(System.currentTimeMillis()); }

    static String money(long cents) { return String.format("%d.%02d", cents / 100, cents % 100); }
}
