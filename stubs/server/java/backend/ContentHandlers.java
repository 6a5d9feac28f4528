/*
 * Backend replacement for local runs and tests (not the real service).
 * Content endpoints (api/MusicApi.java): home, library, categories, rankings, albums, boxes,
 * singers, follows, song info, likes, comments, search, pictures, notices, downloads and
 * purchases, my works, uploads and play reports.
 */
package backend;

import backend.BackendServer.ApiError;
import backend.BackendServer.Req;
import backend.Store.Album;
import backend.Store.Box;
import backend.Store.Comment;
import backend.Store.Song;
import backend.Store.User;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Random;
import java.util.function.Predicate;
import java.util.function.ToIntFunction;

import static backend.Store.obj;
import static backend.Store.objs;
import static backend.Store.page;
import static backend.Store.rows;

final class ContentHandlers {
    private static final Comparator<Song> NEWEST = Comparator.comparingLong((Song s) -> s.created).reversed();
    private final Store st;

    ContentHandlers(Store st) {
        this.st = st;
    }

    // ---- home, library, categories --------------------------------------------------------

    JSONObject homePage(Req r) {
        JSONObject home = st.seed.getJSONObject("home");
        JSONArray banners = new JSONArray(), djs = new JSONArray(), labels = new JSONArray();
        for (JSONObject b : objs(home.getJSONArray("banners"))) {
            banners.add(obj("path", st.img(b.getString("img")), "url_type", b.getString("url_type"), "url", b.getString("url")));
        }
        for (String uid : home.getJSONArray("dj").toJavaList(String.class)) {
            djs.add(obj("singer_id", uid, "singer_name", st.userName(uid), "singer_path", st.userPath(uid)));
        }
        for (String name : home.getJSONArray("labels").toJavaList(String.class)) labels.add(obj("name", name));
        List<Box> hot = new ArrayList<>(st.boxes.values());
        hot.sort(Comparator.comparingInt((Box b) -> b.hits).reversed());
        JSONObject res = obj("banner_list", banners, "dj_list", djs,
                "album_list", rows(hot.subList(0, Math.min(6, hot.size())), st::boxRow),
                "box_list", rows(recommendedAlbums(6), st::album), "label_list", labels);
        JSONObject boards = home.getJSONObject("boards");
        for (String k : boards.keySet()) {
            res.put(k + "_path", st.img(boards.getJSONArray(k).getString(0)));
            res.put(k + "_desc", boards.getJSONArray(k).getString(1));
        }
        return res;
    }

    private List<Album> recommendedAlbums(int max) {
        List<Album> list = new ArrayList<>();
        for (Album a : st.albums.values()) if (a.rec && "1".equals(a.audit)) list.add(a);
        list.sort(Comparator.comparingInt((Album a) -> a.hits).reversed());
        return list.subList(0, Math.min(max, list.size()));
    }

    JSONObject library(Req r) {
        JSONArray cates = new JSONArray();
        for (JSONObject c : objs(st.seed.getJSONArray("categories"))) {
            List<Song> in = songs(s -> s.cate.equals(c.getString("id")), NEWEST);
            cates.add(obj("id", c.getString("id"), "name", c.getString("name"),
                    "dance_list", rows(in.subList(0, Math.min(6, in.size())), st::song)));
        }
        return obj("cate_list", cates);
    }

    JSONObject songCategories(Req r) {
        return obj("cate_list", rows(objs(st.seed.getJSONArray("categories")),
                c -> obj("id", c.getString("id"), "name", c.getString("name"))));
    }

    JSONObject boxCategories(Req r) {
        return obj("cate_list", st.seed.getJSONArray("box_categories"));
    }

    JSONObject categoryInfo(Req r) {
        String cate = r.s("cate_id"), son = r.s("son_cate_id");
        Comparator<Song> order = "1".equals(r.s("type")) ? by(st::likes) : "3".equals(r.s("type")) ? by(s -> s.hits) : NEWEST;
        List<Song> list = songs(s -> (cate.isEmpty() || s.cate.equals(cate)) && (son.isEmpty() || s.son.equals(son)), order);
        JSONObject res = page(r.p(), list, "dance_list", "p", st::song);
        JSONArray sons = new JSONArray();
        for (JSONObject c : objs(st.seed.getJSONArray("categories"))) {
            if (c.getString("id").equals(cate)) sons = c.getJSONArray("sons");
        }
        res.put("cate_list", sons);
        return res;
    }

    JSONObject hotSongLists(Req r) {
        String cate = r.s("cate_id");
        List<Box> list = new ArrayList<>();
        for (Box b : st.boxes.values()) if (cate.isEmpty() || cate.equals(b.cate)) list.add(b);
        list.sort(Comparator.comparingInt((Box b) -> b.hits).reversed());
        return obj("box_list", rows(list, st::boxRow), "p", String.valueOf(r.p()));
    }

    /** type "1": recommended albums; otherwise every published album, newest first. */
    JSONObject dailyAlbums(Req r) {
        List<Album> list;
        if ("1".equals(r.s("type"))) {
            list = recommendedAlbums(Integer.MAX_VALUE);
        } else {
            list = new ArrayList<>();
            for (Album a : st.albums.values()) if ("1".equals(a.audit)) list.add(a);
            list.sort(Comparator.comparingLong((Album a) -> a.created).reversed());
        }
        return page(r.p(), list, "album_list", "p", st::album);
    }

    // ---- rankings ---------------------------------------------------------------------------

    /** Ranking type: "1" newest, "2" plays, "3" collections, "4" likes, "5" downloads. */
    private List<Song> ranked(String type) {
        switch (type) {
            case "2": return songs(s -> true, by(s -> s.hits));
            case "3": return songs(s -> true, by(st::collects));
            case "4": return songs(s -> true, by(st::likes));
            case "5": return songs(s -> true, by(s -> s.downloads));
            default: return songs(s -> true, NEWEST);
        }
    }

    JSONObject ranking(Req r) {
        return page(r.p(), ranked(r.s("type")), "list", "p", st::song);
    }

    /** "今日专属推荐": ten songs picked afresh each day. */
    JSONObject dayRanking(Req r) {
        List<Song> list = songs(s -> true, NEWEST);
        Collections.shuffle(list, new Random(System.currentTimeMillis() / Store.DAY));
        return obj("dance_list", rows(list.subList(0, Math.min(10, list.size())), st::song), "p", String.valueOf(r.p()));
    }

    JSONObject rankingList(Req r) {
        JSONObject res = new JSONObject(true);
        String[] keys = {"new_list", "hot_list", "collect_list", "zan_list", "down_list"};
        for (int i = 0; i < keys.length; i++) {
            List<Song> top = ranked(String.valueOf(i + 1));
            res.put(keys[i], rows(top.subList(0, Math.min(3, top.size())), st::song));
        }
        return res;
    }

    // ---- albums, boxes, collections ----------------------------------------------------------

    JSONObject albumMusic(Req r) throws ApiError {
        Album a = st.albums.get(r.s("album_id"));
        if (a == null) throw new ApiError("专辑不存在");
        if (r.p() == 1) a.hits++;
        JSONObject res = page(r.p(), st.songsOf(a.songs), "dance_list", "p", st::song);
        res.put("album_info", st.listInfo(a.id, a.name, a.owner, a.intro, st.img(a.cover), st.follows(r.viewer(), "1", a.id)));
        return res;
    }

    JSONObject boxMusic(Req r) throws ApiError {
        Box b = st.box(r.s("box_id"), r.s("uid"));
        if (b == null) throw new ApiError("歌单不存在");
        if (r.p() == 1) b.hits++;
        JSONObject res = page(r.p(), st.songsOf(b.songs), "dance_list", "p", st::song);
        res.put("box_info", st.listInfo(b.id, b.title, b.owner, b.intro, st.boxCover(b), st.follows(r.viewer(), "4", b.id)));
        return res;
    }

    /** A user's boxes (own list for type 1, another user's for type 3): the built-in box "1" first. */
    JSONObject musicBoxList(Req r) throws ApiError {
        User u = r.user();
        List<Box> list = new ArrayList<>();
        list.add(u.favourites);
        List<Box> own = new ArrayList<>();
        for (Box b : st.boxes.values()) if (b.owner.equals(u.uid)) own.add(b);
        Collections.reverse(own);
        list.addAll(own);
        return obj("list", rows(list, st::musicBox));
    }

    JSONObject collectedBoxes(Req r) throws ApiError {
        User u = r.user();
        List<Box> list = new ArrayList<>();
        for (Box b : st.boxes.values()) if (st.follows(u.uid, "4", b.id)) list.add(b);
        return obj("list", rows(list, st::musicBox));
    }

    JSONObject addBox(Req r) throws ApiError {
        User u = r.user();
        String title = r.s("title");
        if (title.isEmpty()) throw new ApiError("歌单名称不能为空");
        for (Box b : st.boxes.values()) {
            if (b.owner.equals(u.uid) && b.title.equals(title)) throw new ApiError("歌单名称已存在");
        }
        Box b = new Box();
        b.id = st.nextId();
        b.owner = u.uid;
        b.title = title;
        b.intro = r.s("intro");
        b.cate = r.s("cate_id");
        String cover = r.image("file");
        b.cover = cover == null ? "" : cover;
        b.created = System.currentTimeMillis();
        st.boxes.put(b.id, b);
        return obj("id", b.id);
    }

    private Box ownBox(Req r, User u) throws ApiError {
        if ("1".equals(r.s("box_id"))) throw new ApiError("默认歌单不能修改");
        Box b = st.boxes.get(r.s("box_id"));
        if (b == null) throw new ApiError("歌单不存在");
        if (!b.owner.equals(u.uid)) throw new ApiError("只能修改自己的歌单");
        return b;
    }

    JSONObject editBox(Req r) throws ApiError {
        Box b = ownBox(r, r.user());
        if (r.s("title").isEmpty()) throw new ApiError("歌单名称不能为空");
        b.title = r.s("title");
        b.intro = r.s("intro");
        if (r.has("cate_id")) b.cate = r.s("cate_id");
        String cover = r.image("file");
        if (cover != null) b.cover = cover;
        return obj();
    }

    JSONObject deleteBox(Req r) throws ApiError {
        Box b = ownBox(r, r.user());
        st.boxes.remove(b.id);
        st.follows.removeIf(f -> f.endsWith("|4|" + b.id));
        return obj();
    }

    /** dance_id may be one id or comma-joined ids; songs already in the box are skipped. */
    JSONObject addToBox(Req r) throws ApiError {
        User u = r.user();
        Box b = st.box(r.s("box_id"), u.uid);
        if (b == null) throw new ApiError("歌单不存在");
        if (!b.owner.equals(u.uid)) throw new ApiError("只能修改自己的歌单");
        int known = 0, added = 0;
        for (String id : r.s("dance_id").split(",")) {
            if (!st.songs.containsKey(id.trim())) continue;
            known++;
            if (!b.songs.contains(id.trim())) {
                b.songs.add(id.trim());
                added++;
            }
        }
        if (known == 0) throw new ApiError("歌曲不存在");
        if (added == 0) throw new ApiError("歌曲已在歌单中");
        return obj("dance_num", String.valueOf(st.songsOf(b.songs).size()));
    }

    JSONObject deleteFromBox(Req r) throws ApiError {
        User u = r.user();
        Box b = st.box(r.s("box_id"), u.uid);
        if (b == null) throw new ApiError("歌单不存在");
        if (!b.owner.equals(u.uid)) throw new ApiError("只能修改自己的歌单");
        for (String id : r.s("dance_id").split(",")) b.songs.remove(id.trim());
        return obj();
    }

    JSONObject collectedAlbums(Req r) throws ApiError {
        User u = r.user();
        List<Album> list = new ArrayList<>();
        for (Album a : st.albums.values()) if (st.follows(u.uid, "1", a.id)) list.add(a);
        return obj("list", rows(list, st::album), "p", "1");
    }

    /** With album_type: a singer's published albums of that type; with type: my albums by audit state. */
    JSONObject musicAlbums(Req r) throws ApiError {
        List<Album> list = new ArrayList<>();
        if (r.has("album_type")) {
            for (Album a : st.albums.values()) {
                if (a.owner.equals(r.s("uid")) && "1".equals(a.audit) && a.albumType.equals(r.s("album_type"))) list.add(a);
            }
        } else {
            User u = r.user();
            for (Album a : st.albums.values()) if (a.owner.equals(u.uid) && a.audit.equals(r.s("type"))) list.add(a);
        }
        list.sort(Comparator.comparingLong((Album a) -> a.created).reversed());
        return page(r.p(), list, "list", "p", st::album);
    }

    JSONObject addAlbum(Req r) throws ApiError {
        User u = r.user();
        if (r.s("name").isEmpty()) throw new ApiError("专辑名称不能为空");
        Album a = new Album();
        a.id = st.nextId();
        a.owner = u.uid;
        a.name = r.s("name");
        a.cate = r.s("cate_id");
        a.company = r.s("company");
        a.language = r.s("language");
        a.intro = r.s("intro");
        a.audit = "2"; // a new album waits for review (审核中), where the app turns after creating one
        String cover = r.image("file");
        a.cover = cover == null ? "cover_album" + a.id : cover;
        a.created = System.currentTimeMillis();
        st.albums.put(a.id, a);
        return obj("id", a.id);
    }

    JSONObject deleteAlbum(Req r) throws ApiError {
        User u = r.user();
        Album a = st.albums.get(r.s("album_id"));
        if (a == null) throw new ApiError("专辑不存在");
        if (!a.owner.equals(u.uid)) throw new ApiError("只能删除自己的专辑");
        st.albums.remove(a.id);
        st.follows.removeIf(f -> f.endsWith("|1|" + a.id));
        return obj();
    }

    // ---- singers, follows, song collections --------------------------------------------------

    JSONObject singerInfo(Req r) throws ApiError {
        User s = st.users.get(r.s("singer_id"));
        if (s == null) throw new ApiError("歌手不存在");
        List<Song> own = songs(x -> x.singer.equals(s.uid), by(x -> x.hits));
        List<Album> albums = new ArrayList<>();
        for (Album a : st.albums.values()) if (a.owner.equals(s.uid) && "1".equals(a.audit)) albums.add(a);
        int hits = 0;
        for (Song x : own) hits += x.hits;
        JSONObject info = obj("id", s.uid, "name", s.name, "path", st.img(s.avatar), "intro", Store.enc(s.intro),
                "vip_status", s.vip() ? "1" : "0", "attent_status", st.follows(r.viewer(), "3", s.uid) ? "1" : "2",
                "attent_num", String.valueOf(st.followCount(s.uid)), "fans_num", String.valueOf(st.fanCount(s.uid)),
                "dance_num", String.valueOf(own.size()), "hits", String.valueOf(hits));
        return obj("singer_info", info, "dance_list", rows(own, st::song), "album_list", rows(albums, st::album),
                "down_path", st.img("icon_singer_down"), "like_path", st.img("icon_singer_like"),
                "play_path", st.img("icon_singer_play"), "album_num", albums.size(), "dance_num", own.size());
    }

    /** Users with published songs, most followed first. */
    JSONObject singerList(Req r) {
        List<User> list = new ArrayList<>();
        for (User u : st.users.values()) if (!songs(s -> s.singer.equals(u.uid), NEWEST).isEmpty()) list.add(u);
        list.sort(Comparator.comparingInt((User u) -> st.fanCount(u.uid)).reversed());
        return page(r.p(), list, "dj_list", "p", u -> obj("id", u.uid, "singer_name", u.name,
                "singer_path", st.img(u.avatar), "intro", u.intro,
                "attent_status", st.follows(r.viewer(), "3", u.uid) ? "1" : "2"));
    }

    /**
     * With dance_type: a singer's published songs ("1" newest, "2" most played). Without: my works by
     * state (type "1" published, "2" waiting for review, "3" all of mine).
     */
    JSONObject myMusic(Req r) throws ApiError {
        if (r.has("dance_type")) {
            String uid = r.s("uid");
            List<Song> list = songs(s -> s.singer.equals(uid), "2".equals(r.s("dance_type")) ? by(s -> s.hits) : NEWEST);
            return page(r.p(), list, "list", "p", st::song);
        }
        User u = r.user();
        String type = r.s("type");
        List<Song> list = new ArrayList<>();
        for (Song s : st.songs.values()) {
            if (s.singer.equals(u.uid) && ("3".equals(type) || s.audit.equals(type))) list.add(s);
        }
        list.sort(NEWEST);
        return page(r.p(), list, "list", "p", s -> {
            JSONObject row = st.song(s);
            row.put("best_createtime", Store.time(s.created).substring(0, 16));
            row.put("audit_status", s.audit);
            return row;
        });
    }

    /** type "1" collect album, "3" follow user, "4" collect box. */
    JSONObject attention(Req r) throws ApiError {
        User u = r.user();
        String type = r.s("type"), id = r.s("type_id");
        checkTarget(u, type, id);
        if (st.follows.add(u.uid + "|" + type + "|" + id) && "3".equals(type)) {
            st.notice(st.users.get(id), u.name + " 关注了你");
        }
        return obj();
    }

    JSONObject attentionCancel(Req r) throws ApiError {
        User u = r.user();
        st.follows.remove(u.uid + "|" + r.s("type") + "|" + r.s("type_id"));
        return obj();
    }

    private void checkTarget(User u, String type, String id) throws ApiError {
        switch (type) {
            case "1":
                if (!st.albums.containsKey(id)) throw new ApiError("专辑不存在");
                break;
            case "3":
                if (!st.users.containsKey(id)) throw new ApiError("用户不存在");
                if (id.equals(u.uid)) throw new ApiError("不能关注自己");
                break;
            case "4":
                if (!st.boxes.containsKey(id)) throw new ApiError("歌单不存在");
                break;
            default:
                throw new ApiError("类型不正确");
        }
    }

    /** Users that uid follows. */
    JSONObject following(Req r) throws ApiError {
        User u = r.user();
        List<User> list = new ArrayList<>();
        for (User o : st.users.values()) if (st.follows(u.uid, "3", o.uid)) list.add(o);
        return page(r.p(), list, "list", "p", o -> dj(o, true));
    }

    /** Users that follow singer_id; attent_status = whether singer_id follows them back. */
    JSONObject fans(Req r) throws ApiError {
        User s = st.users.get(r.s("singer_id"));
        if (s == null) throw new ApiError("请先登录");
        List<User> list = new ArrayList<>();
        for (User o : st.users.values()) if (st.follows(o.uid, "3", s.uid)) list.add(o);
        return page(r.p(), list, "list", "p", o -> dj(o, st.follows(s.uid, "3", o.uid)));
    }

    private JSONObject dj(User o, boolean followed) {
        return obj("id", o.uid, "name", o.name, "path", st.img(o.avatar), "intro", o.intro,
                "attent_status", followed ? "1" : "2");
    }

    /** Songs in the user's built-in box "1". */
    JSONObject collectedSongs(Req r) throws ApiError {
        User u = r.user();
        List<String> ids = new ArrayList<>(u.favourites.songs);
        Collections.reverse(ids);
        return page(r.p(), st.songsOf(ids), "dance_list", "p", st::song);
    }

    JSONObject likedSongs(Req r) throws ApiError {
        return page(r.p(), st.songsOf(Store.newest(r.user().liked)), "dance_list", "p", st::song);
    }

    JSONObject playHistory(Req r) throws ApiError {
        return page(r.p(), st.songsOf(r.user().history), "dance_list", "p", st::song);
    }

    // ---- song info, likes, comments, search ---------------------------------------------------

    JSONObject musicInfo(Req r) throws ApiError {
        Song s = st.songs.get(r.s("dance_id"));
        if (s == null) throw new ApiError("歌曲不存在");
        User viewer = st.users.get(r.viewer());
        JSONObject info = st.song(s);
        info.put("singer_path", st.userPath(s.singer));
        info.put("comment_num", String.valueOf(st.commentCount("1", s.id)));
        info.put("zan_status", viewer != null && viewer.liked.contains(s.id) ? "1" : "2");
        info.put("attent_status", st.follows(r.viewer(), "3", s.singer) ? "1" : "2");
        List<Song> others = songs(x -> x.singer.equals(s.singer) && !x.id.equals(s.id), by(x -> x.hits));
        return obj("dance_info", info, "dance_list", rows(others.subList(0, Math.min(10, others.size())), st::song));
    }

    /** Sets the like, or takes back one already set: the app's unlike call uses this URL too, as comments do. */
    JSONObject like(Req r) throws ApiError {
        User u = r.user();
        if (!st.songs.containsKey(r.s("dance_id"))) throw new ApiError("歌曲不存在");
        if (!u.liked.remove(r.s("dance_id"))) u.liked.add(r.s("dance_id"));
        return obj();
    }

    /** Without p: hot comments (liked ones, most liked first). With p: every comment, newest first, paged by last_p. */
    JSONObject comments(Req r) {
        List<Comment> list = new ArrayList<>();
        for (Comment c : st.comments) if (c.type.equals(r.s("type")) && c.typeId.equals(r.s("type_id"))) list.add(c);
        if (r.has("p")) {
            list.sort(Comparator.comparingLong((Comment c) -> c.created).reversed());
            JSONObject res = page(r.p(), list, "list", "last_p", c -> st.comment(c, r.viewer()));
            res.put("hot_list", new JSONArray());
            return res;
        }
        list.removeIf(c -> c.likes.isEmpty());
        list.sort(Comparator.comparingInt((Comment c) -> c.likes.size()).reversed());
        return obj("hot_list", rows(list.subList(0, Math.min(10, list.size())), c -> st.comment(c, r.viewer())));
    }

    JSONObject addComment(Req r) throws ApiError {
        User u = r.user();
        String type = r.s("type"), id = r.s("type_id");
        if (r.s("content").isEmpty()) throw new ApiError("评论内容不能为空");
        boolean exists = "1".equals(type) ? st.songs.containsKey(id) : "2".equals(type) ? st.albums.containsKey(id)
                : "3".equals(type) && st.users.containsKey(id);
        if (!exists) throw new ApiError("评论对象不存在");
        Comment c = new Comment();
        c.id = st.nextId();
        c.type = type;
        c.typeId = id;
        c.uid = u.uid;
        c.content = r.s("content");
        c.created = System.currentTimeMillis();
        st.comments.add(c);
        return obj("id", c.id);
    }

    /** Like and unlike send the same request: toggles the caller's like. */
    JSONObject likeComment(Req r) throws ApiError {
        User u = r.user();
        for (Comment c : st.comments) {
            if (c.id.equals(r.s("comment_id"))) {
                if (!c.likes.remove(u.uid)) c.likes.add(u.uid);
                return obj("zan_num", String.valueOf(c.likes.size()), "zan_status", c.likes.contains(u.uid) ? "1" : "2");
            }
        }
        throw new ApiError("评论不存在");
    }

    JSONObject searchSongs(Req r) {
        String k = r.s("keys").toLowerCase();
        List<Song> list = songs(s -> !k.isEmpty() && (s.name.toLowerCase().contains(k)
                || st.userName(s.singer).toLowerCase().contains(k)), by(s -> s.hits));
        return page(r.p(), list, "list", "p", st::song);
    }

    JSONObject searchBoxes(Req r) {
        String k = r.s("keys").toLowerCase();
        List<Box> list = new ArrayList<>();
        for (Box b : st.boxes.values()) {
            if (!k.isEmpty() && (b.title.toLowerCase().contains(k) || st.userName(b.owner).toLowerCase().contains(k))) list.add(b);
        }
        return page(r.p(), list, "list", "p", st::boxRow);
    }

    // ---- pictures, notices ---------------------------------------------------------------------

    /** Always cate_list; plus album_list and p for cate_id (all albums when empty), "1" most viewed, "2" newest. */
    JSONObject pictures(Req r) {
        JSONObject pics = st.seed.getJSONObject("pictures");
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject a : objs(pics.getJSONArray("albums"))) {
            if (r.s("cate_id").isEmpty() || r.s("cate_id").equals(a.getString("cate"))) list.add(a);
        }
        list.sort("1".equals(r.s("type")) ? Comparator.comparingInt((JSONObject a) -> -a.getIntValue("hits"))
                : Comparator.comparing((JSONObject a) -> a.getJSONArray("days").getJSONArray(0).getString(0)).reversed());
        JSONObject res = page(r.p(), list, "album_list", "p", a -> {
            int num = 0;
            for (int i = 0; i < a.getJSONArray("days").size(); i++) num += a.getJSONArray("days").getJSONArray(i).getIntValue(1);
            return obj("id", a.getString("id"), "name", a.getString("name"), "num", String.valueOf(num),
                    "path", st.img("photo_" + a.getString("id") + "_1"), "singer_name", st.userName(a.getString("owner")),
                    "singer_path", st.userPath(a.getString("owner")));
        });
        res.put("cate_list", pics.getJSONArray("categories"));
        return res;
    }

    /** Photos grouped by day ({ymd_time, list:[{path}]}), newest day first. */
    JSONObject pictureDetails(Req r) throws ApiError {
        for (JSONObject a : objs(st.seed.getJSONObject("pictures").getJSONArray("albums"))) {
            if (!a.getString("id").equals(r.s("photo_album_id"))) continue;
            List<JSONObject> groups = new ArrayList<>();
            int n = 0;
            for (int i = 0; i < a.getJSONArray("days").size(); i++) {
                JSONArray d = a.getJSONArray("days").getJSONArray(i);
                JSONArray photos = new JSONArray();
                for (int k = 0; k < d.getIntValue(1); k++) photos.add(obj("path", st.img("photo_" + a.getString("id") + "_" + ++n)));
                groups.add(obj("ymd_time", d.getString(0), "list", photos));
            }
            return page(r.p(), groups, "photo_list", "p", g -> g);
        }
        throw new ApiError("相册不存在");
    }

    JSONObject notices(Req r) throws ApiError {
        return page(r.p(), r.user().notices, "notice_list", "p", n -> n);
    }

    /** Opening a notice marks it read. */
    JSONObject readNotice(Req r) throws ApiError {
        for (JSONObject n : r.user().notices) {
            if (n.getString("id").equals(r.s("id"))) {
                n.put("read_status", "1");
                return obj();
            }
        }
        throw new ApiError("通知不存在");
    }

    // ---- downloads, purchases, my works, uploads ------------------------------------------------

    private List<Song> requested(Req r) throws ApiError {
        List<Song> list = new ArrayList<>();
        for (String id : r.s("dance_id").split(",")) {
            Song s = st.songs.get(id.trim());
            if (s == null) throw new ApiError("歌曲不存在");
            if (!list.contains(s)) list.add(s);
        }
        return list;
    }

    /** Coins a song costs this user: nothing if bought before, nothing for VIPs unless exclusive. */
    private int cost(User u, Song s) {
        if (u.bought.contains(s.id) || (u.vip() && !"1".equals(s.exclusive))) return 0;
        return s.coin;
    }

    private int size(Song s) {
        byte[] data = st.files.get(Store.BASES.get(s.downType) + "/" + s.downUrl);
        return data == null ? 0 : data.length;
    }

    JSONObject downloadInfo(Req r) throws ApiError {
        User u = r.user();
        List<Song> list = requested(r);
        int coins = 0, bytes = 0;
        for (Song s : list) {
            coins += cost(u, s);
            bytes += size(s);
        }
        return obj("sum_coin", String.valueOf(coins), "dance_type", list.get(0).format, "bit_rate", list.get(0).bitRate,
                "ddyg_size", String.valueOf(bytes));
    }

    /** Buys the songs with coins; refused without enough coins. Owners earn 0.1 元 per coin. */
    JSONObject deduct(Req r) throws ApiError {
        User u = r.user();
        List<Song> list = requested(r);
        int total = 0;
        for (Song s : list) total += cost(u, s);
        if (total > u.coin) throw new ApiError("金币不足");
        u.coin -= total;
        JSONArray out = new JSONArray();
        for (Song s : list) {
            int price = cost(u, s);
            if (u.bought.add(s.id)) s.downloads++;
            if (price > 0) earn(u, s, price);
            JSONObject row = st.song(s);
            row.put("sum_coin", String.valueOf(price));
            row.put("sum_size", String.valueOf(size(s)));
            out.add(row);
        }
        if (total > 0) st.order(u, "下载歌曲《" + list.get(0).name + "》" + (list.size() > 1 ? "等" + list.size() + "首" : ""),
                "金币下载", total, 0, "已完成");
        return obj("album_list", out);
    }

    private void earn(User buyer, Song s, int coins) {
        User owner = st.users.get(s.singer);
        if (owner == null || owner == buyer) return;
        st.rollDay(owner);
        owner.dividend += coins * 10L;
        owner.dayDividend += coins * 10L;
        owner.allDividend += coins * 10L;
        owner.incomes.add(0, obj("createtime", Store.time(System.currentTimeMillis()), "name", s.name,
                "income_coin", String.valueOf(coins)));
    }

    /** Download after watching an ad: free, but not for exclusive songs. */
    JSONObject insertFree(Req r) throws ApiError {
        User u = r.user();
        List<Song> list = requested(r);
        for (Song s : list) if ("1".equals(s.exclusive) && !u.bought.contains(s.id)) throw new ApiError("独家授权歌曲您需要使用金币下载");
        for (Song s : list) if (u.bought.add(s.id)) s.downloads++;
        return obj();
    }

    JSONObject bought(Req r) throws ApiError {
        return page(r.p(), st.songsOf(Store.newest(r.user().bought)), "dance_list", "p", st::song);
    }

    JSONObject deleteMySong(Req r) throws ApiError {
        User u = r.user();
        Song s = st.songs.get(r.s("dance_id"));
        if (s == null) throw new ApiError("歌曲不存在");
        if (!s.singer.equals(u.uid)) throw new ApiError("只能删除自己的作品");
        st.songs.remove(s.id);
        return obj();
    }

    /**
     * Step 2 of an upload: dance_path is the name /oss/upload returned. The song is published at once
     * (no reviewer runs locally) and added to the chosen box (album_id) if given.
     */
    JSONObject upload(Req r) throws ApiError {
        User u = r.user();
        String path = r.s("dance_path");
        if (path.isEmpty() || !st.files.containsKey("mp3/" + path)) throw new ApiError("音频文件不存在");
        if (r.s("name").isEmpty()) throw new ApiError("歌曲名称不能为空");
        int coin = r.s("coin").isEmpty() ? 0 : r.i("coin", "价格");
        if (coin < 0 || coin > 99) throw new ApiError("价格需在0-99金币之间");
        Box box = null;
        if (!r.s("album_id").isEmpty()) {
            box = st.box(r.s("album_id"), u.uid);
            if (box == null || !box.owner.equals(u.uid)) throw new ApiError("歌单不存在");
        }
        Song s = new Song();
        s.id = st.nextId();
        s.name = r.s("name");
        s.singer = u.uid;
        s.cate = r.s("cate_id");
        for (JSONObject c : objs(st.seed.getJSONArray("categories"))) {
            for (JSONObject son : objs(c.getJSONArray("sons"))) {
                if (son.getString("id").equals(s.cate)) {
                    s.son = s.cate;
                    s.cate = c.getString("id");
                }
            }
        }
        s.url = s.downUrl = path;
        s.urlType = s.downType = "23";
        s.coin = coin;
        s.format = path.contains(".") ? path.substring(path.lastIndexOf('.') + 1).toUpperCase() : "MP3";
        String cover = r.image("file");
        s.cover = cover == null ? "cover_song" + s.id : cover;
        s.created = System.currentTimeMillis();
        st.songs.put(s.id, s);
        if (box != null) box.songs.add(s.id);
        return obj("id", s.id);
    }

    // ---- reporting -------------------------------------------------------------------------------

    /** type "2" = one play of song type_id. */
    JSONObject report(Req r) {
        Song s = st.songs.get(r.s("type_id"));
        if (s != null && "2".equals(r.s("type"))) s.hits++;
        return obj();
    }

    /** Every track start: the play history. */
    JSONObject played(Req r) {
        User u = st.users.get(r.viewer());
        String id = r.s("dance_id");
        if (u != null && st.songs.containsKey(id)) {
            u.history.remove(id);
            u.history.addFirst(id);
            if (u.history.size() > 100) u.history.removeLast();
        }
        return obj();
    }

    JSONObject playReport(Req r) {
        return obj();
    }

    /** Share reward: a few coins for the first shares of the day. */
    JSONObject share(Req r) throws ApiError {
        User u = r.user();
        JSONObject rule = st.seed.getJSONObject("share_reward");
        if (!Store.today().equals(u.shareDay)) {
            u.shareDay = Store.today();
            u.shareToday = 0;
        }
        u.shareNum++;
        int coins = u.shareToday++ < rule.getIntValue("daily_times") ? rule.getIntValue("coin") : 0;
        u.coin += coins;
        u.shareCoin += coins;
        return obj("coin", String.valueOf(coins));
    }

    // ---- helpers ---------------------------------------------------------------------------------------

    private List<Song> songs(Predicate<Song> filter, Comparator<Song> order) {
        List<Song> list = new ArrayList<>();
        for (Song s : st.publicSongs()) if (filter.test(s)) list.add(s);
        list.sort(order);
        return list;
    }

    /** Largest first, newest first among equals. */
    private static Comparator<Song> by(ToIntFunction<Song> key) {
        return Comparator.comparingInt(key).reversed().thenComparing(NEWEST);
    }
}
