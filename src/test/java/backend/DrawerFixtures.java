package backend;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Test-only: the app version the operator publishes (a newer or forced release) and the feedback the backend
 * replacement received, read from the running server's store.
 */
public final class DrawerFixtures {

    private DrawerFixtures() {
    }

    /** Publishes the app version (as seed.json's app_version holds it); returns the one published before. */
    public static String publishVersion(BackendServer server, String version, int code, boolean notForce) {
        synchronized (server.store) {
            JSONObject v = server.store.seed.getJSONObject("app_version");
            String before = v.toJSONString();
            v.put("version", version);
            v.put("version_code", code);
            v.put("not_force", notForce);
            return before;
        }
    }

    public static void restoreVersion(BackendServer server, String json) {
        synchronized (server.store) {
            server.store.seed.put("app_version", JSONObject.parseObject(json));
        }
    }

    /** The feedback entries the user sent, as "type|pics|content|contact". */
    public static String feedbackOf(BackendServer server, String uid) {
        StringBuilder out = new StringBuilder();
        synchronized (server.store) {
            List<JSONObject> all = server.store.feedback;
            for (JSONObject f : all) {
                if (uid.equals(f.getString("uid"))) {
                    out.append(f.getString("type")).append('|').append(f.getString("pics")).append('|')
                            .append(f.getString("content")).append('|').append(f.getString("phone")).append('\n');
                }
            }
        }
        return out.toString();
    }
}
