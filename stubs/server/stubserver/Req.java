// Stand-in for the app's backend server (for tests and local runs).
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

/**
 * One incoming request as handlers see it: the decoded JSON body, the query parameters,
 * and the store. Field getters are lenient: numbers may arrive as JSON numbers or strings.
 */
public class Req {
    public final String path;
    public final String method;
    /** The parsed body; for /api an object (empty body = {}), for admin calls possibly an array. */
    public final JsonElement json;
    /** The body as an object ({} if it is not one). For /api, query parameters are merged in. */
    public final JsonObject body;
    public final Map<String, String> query;
    public final Store store;

    public Req(String path, String method, JsonElement json, Map<String, String> query, Store store) {
        this.path = path;
        this.method = method;
        this.json = json;
        this.body = json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
        this.query = query;
        this.store = store;
    }

    /** Body field as text, "" if missing or null. */
    public String str(String key) {
        return str(body, key);
    }

    /** The name of the file uploaded under key (a multipart file part), "" when there is none. */
    public String file(String key) {
        JsonElement e = body.get(key);
        if (e == null || !e.isJsonObject() || !e.getAsJsonObject().has("filename")
                || e.getAsJsonObject().get("size").getAsLong() == 0) {
            return "";
        }
        return e.getAsJsonObject().get("filename").getAsString();
    }

    /** Body field as a number, null if missing or not a number. */
    public Double dbl(String key) {
        return dbl(body, key);
    }

    /** Body field as an int ("3", 3 and 3.0 all give 3), null if missing or not an integer. */
    public Integer integer(String key) {
        return integer(body, key);
    }

    /** Body field as an int of at least 1 (a page or a page size); `missing` when absent or invalid. */
    public int positive(String key, int missing) {
        Integer value = integer(key);
        return value == null ? missing : Math.max(1, value);
    }

    /** Body field as text; missing or empty -> status 2. */
    public String requireStr(String key) {
        String value = str(key);
        if (value.isEmpty()) {
            throw new ApiException(2, "missing " + key);
        }
        return value;
    }

    /** Body field as an int; missing or invalid -> status 2. */
    public int requireInt(String key) {
        Integer value = integer(key);
        if (value == null) {
            throw new ApiException(2, "missing or invalid " + key);
        }
        return value;
    }

    /** Query parameter, "" if missing. */
    public String param(String key) {
        String value = query.get(key);
        return value == null ? "" : value.trim();
    }

    /** Checks uid/token from the body: unknown uid -> 11, wrong token -> 16. */
    public Store.User user() {
        int uid = requireInt("uid");
        Store.User user = store.user(uid);
        if (user == null) {
            throw new ApiException(11, "user does not exist");
        }
        String token = str("token");
        if (user.token == null || !user.token.equals(token)) {
            throw new ApiException(16, "token invalid");
        }
        return user;
    }

    public static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString().trim() : e.toString();
    }

    public static Double dbl(JsonObject o, String key) {
        String text = str(o, key);
        if (text.isEmpty()) {
            return null;
        }
        try {
            double d = Double.parseDouble(text);
            return Double.isFinite(d) ? d : null;
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public static Integer integer(JsonObject o, String key) {
        Double d = dbl(o, key);
        if (d == null || d != Math.rint(d) || Math.abs(d) > Integer.MAX_VALUE) {
            return null;
        }
        return d.intValue();
    }
}
