/*
 * Backend replacement for local runs and tests (not the real service).
 * A small HTTP server on 127.0.0.1 (JDK com.sun.net.httpserver + fastjson) doing the work of every
 * endpoint the app calls: JSON endpoints under /api/<ApiUrls constant>, audio under /media/<base>/,
 * placeholder images under /img/, the update APK under /files/, payment and sign-up pages under
 * /page/ and the file upload at /oss/upload, as config/ApiUrls.java names them.
 */
package backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.function.Supplier;

/**
 * Serves every request through one context: serve picks a branch by path prefix, and api merges
 * the query and body forms (body keys win), looks the rest of the path up in the table filled by
 * routes() and runs the handler while holding the store lock, so API handlers run one at a time.
 * Each JSON reply is wrapped by envelope as code, msg and result and sent with HTTP 200, even for
 * an ApiError or an unknown endpoint. Non-API paths that match nothing get 404, and an uncaught
 * exception becomes a 500 envelope. A missing image is generated once and kept in store.files.
 */
public final class BackendServer {

    /** A failed call: another code than "200" and a readable msg, optionally with a result. */
    static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final String code;
        final JSONObject result;

        ApiError(String msg) {
            this("400", msg, null);
        }

        ApiError(String code, String msg, JSONObject result) {
            super(msg, null, false, false);
            this.code = code;
            this.result = result;
        }
    }

    interface Handler {
        JSONObject handle(Req r) throws ApiError;
    }

    /** The urlencoded form of one call (query string and body together). */
    static final class Req {
        final Map<String, String> form;
        final Store st;

        Req(Map<String, String> form, Store st) {
            this.form = form;
            this.st = st;
        }

        String s(String key) {
            String v = form.get(key);
            return v == null ? "" : v.trim();
        }

        boolean has(String key) { return form.containsKey(key); }

        int p() {
            try {
                return Math.max(1, Integer.parseInt(s("p")));
            } catch (NumberFormatException e) {
                return 1;
            }
        }

        int i(String key, String what) throws ApiError {
            try {
                return Integer.parseInt(s(key));
            } catch (NumberFormatException e) {
                throw new ApiError(what + "不正确");
            }
        }

        /** The calling user; "请先登录" when uid is empty or unknown. */
        Store.User user() throws ApiError {
            Store.User u = st.users.get(s("uid"));
            if (u == null) throw new ApiError("请先登录");
            if (u.blocked) throw new ApiError("2000", "账号已被封禁", null);
            return u;
        }

        String viewer() { return s("uid"); }

        /** Stores a "data:image/...;base64,..." field as an image and returns its name, or null if absent. */
        String image(String key) throws ApiError {
            String v = form.getOrDefault(key, "");
            int comma = v.indexOf(',');
            if (!v.startsWith("data:") || comma < 0 || v.length() - comma <= 1) return null;
            try {
                byte[] data = Base64.getMimeDecoder().decode(v.substring(comma + 1));
                String name = "up_" + st.nextId();
                st.files.put("img/" + name, data);
                return name;
            } catch (IllegalArgumentException e) {
                throw new ApiError("图片格式不正确");
            }
        }
    }

    private final HttpServer http;
    private final ExecutorService pool;
    private final Map<String, Handler> routes = new HashMap<>();
    final Store store;

    private BackendServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        store = new Store("http://127.0.0.1:" + http.getAddress().getPort() + "/");
        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "backend-replacement");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        routes();
    }

    /** Starts the server on 127.0.0.1; port 0 takes any free port. */
    public static BackendServer start(int port) {
        try {
            BackendServer s = new BackendServer(port);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() { return http.getAddress().getPort(); }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public static void main(String[] args) throws InterruptedException {
        BackendServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("Backend replacement on http://127.0.0.1:" + s.port() + "/");
        new CountDownLatch(1).await();
    }

    // ---- the router -------------------------------------------------------------------------

    private void routes() {
        ContentHandlers c = new ContentHandlers(store);
        AccountHandlers a = new AccountHandlers(store);
        // home, library, categories
        routes.put("homePageListUrl", c::homePage);
        routes.put("libraryUrl", c::library);
        routes.put("libraryCateUrl", c::songCategories);
        routes.put("libraryCateType2Url", c::songCategories);
        routes.put("libraryCateType3Url", c::boxCategories);
        routes.put("categoryInfoUrl", c::categoryInfo);
        routes.put("hotSongListUrl", c::hotSongLists);
        routes.put("dailyAlbumUrl", c::dailyAlbums);
        // rankings
        routes.put("rankingUrl", c::ranking);
        routes.put("dayRankingUrl", c::dayRanking);
        routes.put("rankingListUrl", c::rankingList);
        // albums, boxes, collections
        routes.put("albumMusicUrl", c::albumMusic);
        routes.put("boxMusicUrl", c::boxMusic);
        routes.put("musicBoxListUrl", c::musicBoxList);
        routes.put("musicBoxListType2Url", c::collectedBoxes);
        routes.put("musicBoxAddUrl", c::addBox);
        routes.put("musicBoxEditUrl", c::editBox);
        routes.put("musicBoxDeleteUrl", c::deleteBox);
        routes.put("addMusicToBoxUrl", c::addToBox);
        routes.put("deleteFromBoxUrl", c::deleteFromBox);
        routes.put("COLLECT_ALBUM_URL", c::collectedAlbums);
        routes.put("myMusicAlbumUrl", c::musicAlbums);
        routes.put("addMusicAlbumUrl", c::addAlbum);
        routes.put("deleteMyMusicAlbumUrl", c::deleteAlbum);
        // singers, follows, song collections
        routes.put("singerInfoUrl", c::singerInfo);
        routes.put("singerListUrl", c::singerList);
        routes.put("myMusicUrl", c::myMusic);
        routes.put("attentionUrl", c::attention);
        routes.put("attentionCancelUrl", c::attentionCancel);
        routes.put("attentionDjUrl", c::following);
        routes.put("singerDjUrl", c::fans);
        routes.put("COLLECT_DANCE_URL", c::collectedSongs);
        routes.put("attentionDanceListUrl", c::likedSongs);
        routes.put("userPlayListUrl", c::playHistory);
        // song info, likes, comments, search
        routes.put("musicInfoUrl", c::musicInfo);
        routes.put("zanUrl", c::like);
        routes.put("commentHotUrl", c::comments);
        routes.put("addCommentUrl", c::addComment);
        routes.put("commentZanUrl", c::likeComment);
        routes.put("searchSingleMusicUrl", c::searchSongs);
        routes.put("searchSongListUrl", c::searchBoxes);
        // pictures, notices
        routes.put("pictureUrl", c::pictures);
        routes.put("pictureAlbumDetailsUrl", c::pictureDetails);
        routes.put("noticeListUrl", c::notices);
        routes.put("deleteRecordUrl", c::readNotice);
        // downloads, purchases, my works, uploads
        routes.put("musicDownloadUrl", c::downloadInfo);
        routes.put("downDeductionUrl", c::deduct);
        routes.put("danceInsertUrl", c::insertFree);
        routes.put("downListUrl", c::bought);
        routes.put("deleteMyMusicUrl", c::deleteMySong);
        routes.put("uploadMusicUrl", c::upload);
        // reporting
        routes.put("reportUrl", c::report);
        routes.put("cancelDanceUrl", c::played);
        routes.put("playReportUrl", c::playReport);
        routes.put("shareUrl", c::share);
        // account
        routes.put("sendCodeUrl", a::sendCode);
        routes.put("checkCodeUrl", a::checkCode);
        routes.put("loginUrl", a::login);
        routes.put("thirdLoginUrl", a::thirdLogin);
        routes.put("bindInviteUrl", a::bindInvite);
        routes.put("bindPhoneUrl", a::bindPhone);
        routes.put("resetPasswordUrl", a::resetPassword);
        routes.put("userInfoUrl", a::userInfo);
        routes.put("editUserUrl", a::editUser);
        routes.put("signListUrl", a::signList);
        routes.put("signUrl", a::sign);
        routes.put("vipPriceUrl", a::vipPrices);
        routes.put("vipCoinUrl", a::vipByCoins);
        routes.put("orderListUrl", a::orders);
        routes.put("retailMsgUrl", a::retailMsg);
        routes.put("distributionRecordUrl", a::distributionRecords);
        routes.put("sharePathUrl", a::sharePath);
        routes.put("retailIntroduceUrl", a::retailIntroduce);
        routes.put("cashNumberListUrl", a::cashAccounts);
        routes.put("bankListUrl", a::banks);
        routes.put("editCashNumberUrl", a::editCashAccount);
        routes.put("cashUrl", a::bankWithdrawal);
        routes.put("withdrawUrl", a::incomeWithdrawal);
        routes.put("incomeListUrl", a::incomes);
        routes.put("uploadImageUrl", a::uploadImage);
        routes.put("feedbackUrl", a::feedback);
        routes.put("appVersionUrl", a::appVersion);
    }

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                api(ex, path.substring(5));
            } else if (path.startsWith("/media/")) {
                file(ex, path.substring(7), null);
            } else if (path.startsWith("/img/") && path.endsWith(".png")) {
                String name = path.substring(5, path.length() - 4);
                file(ex, "img/" + name, () -> Media.png(name));
            } else if (path.equals("/files/app.apk")) {
                file(ex, "files/app.apk", null);
            } else if (path.startsWith("/page/")) {
                page(ex, path.substring(6));
            } else if (path.equals("/oss/upload") && "POST".equals(ex.getRequestMethod())) {
                upload(ex);
            } else {
                send(ex, 404, "text/plain; charset=utf-8", "未找到".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json; charset=utf-8", envelope("500", "服务器错误", null));
            } catch (IOException ignored) {
                // the client went away
            }
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String name) throws IOException {
        Map<String, String> form = parseForm(ex.getRequestURI().getRawQuery());
        form.putAll(parseForm(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)));
        Handler h = routes.get(name);
        byte[] body;
        if (h == null) {
            body = envelope("404", "接口不存在", null);
        } else {
            try {
                JSONObject result;
                synchronized (store) {
                    result = h.handle(new Req(form, store));
                }
                body = envelope("200", "ok", result);
            } catch (ApiError e) {
                body = envelope(e.code, e.getMessage(), e.result);
            }
        }
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    /** A stored file (audio, upload, apk) or, for images, the stored upload or a generated placeholder. */
    private void file(HttpExchange ex, String key, Supplier<byte[]> placeholder) throws IOException {
        byte[] data = store.files.get(key);
        if (data == null && placeholder != null) store.files.put(key, data = placeholder.get());
        if (data == null) {
            send(ex, 404, "text/plain; charset=utf-8", "文件不存在".getBytes(StandardCharsets.UTF_8));
        } else {
            Media.send(ex, key, data);
        }
    }

    /** OssUtils.uploadFile: raw bytes, stored under media/mp3/<path>; result.path = the stored name. */
    private void upload(HttpExchange ex) throws IOException {
        Map<String, String> q = parseForm(ex.getRequestURI().getRawQuery());
        String name = q.getOrDefault("name", "upload.mp3");
        String ext = name.lastIndexOf('.') < 0 ? "" : name.substring(name.lastIndexOf('.')).replaceAll("[^A-Za-z0-9.]", "");
        byte[] data = ex.getRequestBody().readAllBytes();
        byte[] body;
        if (data.length == 0) {
            body = envelope("400", "文件为空", null);
        } else {
            String stored;
            synchronized (store) {
                stored = "up" + store.nextId() + ext;
            }
            store.files.put("mp3/" + stored, data);
            body = envelope("200", "ok", Store.obj("path", stored));
        }
        send(ex, 200, "application/json; charset=utf-8", body);
    }

    /** payVipUrl / payIndexUrl / VIP_URL: a plain page that takes no payment. */
    private void page(HttpExchange ex, String which) throws IOException {
        if ("register".equals(which)) { // the invitation poster's sign-up link
            String code = parseForm(ex.getRequestURI().getRawQuery()).getOrDefault("invite_code", "");
            sendPage(ex, "注册", "<p>下载应用，注册时填写邀请码：" + code.replaceAll("[^A-Za-z0-9]", "") + "</p>");
            return;
        }
        String title = "payIndexUrl".equals(which) ? "金币充值" : "开通VIP";
        StringBuilder prices = new StringBuilder();
        for (JSONObject v : Store.objs(store.seed.getJSONArray("vip_prices"))) {
            prices.append("<li>").append(v.getString("money")).append(" 元 / ").append(v.getString("points"))
                    .append(" 金币</li>");
        }
        sendPage(ex, title, "<p>本地测试服务，不收取任何费用，也不会开通任何权益。</p>"
                + ("payIndexUrl".equals(which) ? "<p>金币可通过每日签到获得。</p>" : "<ul>" + prices + "</ul>"
                + "<p>可在应用内用金币开通VIP。</p>"));
    }

    private static void sendPage(HttpExchange ex, String title, String body) throws IOException {
        String html = "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body>"
                + "<h3>" + title + "</h3>" + body + "</body></html>";
        send(ex, 200, "text/html; charset=utf-8", html.getBytes(StandardCharsets.UTF_8));
    }

    // ---- plumbing ---------------------------------------------------------------------------

    static byte[] envelope(String code, String msg, JSONObject result) {
        JSONObject env = Store.obj("code", code, "msg", msg, "result", result == null ? new JSONObject() : result);
        return JSON.toJSONString(env, SerializerFeature.DisableCircularReferenceDetect).getBytes(StandardCharsets.UTF_8);
    }

    static Map<String, String> parseForm(String raw) {
        Map<String, String> out = new HashMap<>();
        if (raw == null || raw.isEmpty()) return out;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq), v = eq < 0 ? "" : pair.substring(eq + 1);
            try {
                out.put(URLDecoder.decode(k, StandardCharsets.UTF_8), URLDecoder.decode(v, StandardCharsets.UTF_8));
            } catch (IllegalArgumentException e) {
                out.put(k, v);
            }
        }
        return out;
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
