// Stand-in: the IoT cloud, plain and in memory. Not the vendor's service: its state is the seed
// JSON file named by the system property "tuya.seed" (else the seed.json shipped in stubs/), and
// every answer is computed from that state and the call's input.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

public final class Cloud {

    /** A refused call: the code and message reach the SDK callback's onError. */
    public static class CloudError extends RuntimeException {
        public final String code;

        public CloudError(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    /** One cloud API: takes the posted data and answers a JSON value, or throws CloudError. */
    public interface Api {
        Object call(JSONObject postData);
    }

    private static final Map<String, Api> APIS = new HashMap<>();
    private static final AtomicLong IDS = new AtomicLong(System.currentTimeMillis() / 1000);
    private static JSONObject state;
    /** The application the SDK was initialised with. */
    public static android.app.Application application;
    /** uid of the signed-in user, or null. */
    public static String uid;

    static {
        Accounts.install();
        Devices.install();
        Sweepers.install();
        Library.install();
    }

    private Cloud() {
    }

    /** The whole state, loaded from the seed on first use. */
    public static synchronized JSONObject state() {
        if (state == null) {
            state = JSON.parseObject(readSeed());
        }
        return state;
    }

    /** Drops all changes: the next call reads the seed again. */
    public static synchronized void reset() {
        state = null;
        uid = null;
    }

    private static String readSeed() {
        try {
            String path = System.getProperty("tuya.seed");
            if (path != null && Files.exists(Paths.get(path))) {
                return new String(Files.readAllBytes(Path.of(path)), StandardCharsets.UTF_8);
            }
            try (InputStream in = Cloud.class.getResourceAsStream("/seed.json")) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read the seed file", e);
        }
    }

    /** The array under key, created empty when the seed has none. */
    public static JSONArray list(String key) {
        JSONArray a = state().getJSONArray(key);
        if (a == null) {
            a = new JSONArray();
            state().put(key, a);
        }
        return a;
    }

    /** The object under key, created empty when the seed has none. */
    public static JSONObject map(String key) {
        JSONObject o = state().getJSONObject(key);
        if (o == null) {
            o = new JSONObject();
            state().put(key, o);
        }
        return o;
    }

    /** The first element of list(key) whose field equals value (compared as text), or null. */
    public static JSONObject find(String key, String field, Object value) {
        for (Object o : list(key)) {
            JSONObject j = (JSONObject) o;
            if (value != null && String.valueOf(value).equals(j.getString(field))) {
                return j;
            }
        }
        return null;
    }

    /** The signed-in user's record; refuses when nobody is signed in. */
    public static JSONObject user() {
        JSONObject u = uid == null ? null : find("users", "uid", uid);
        if (u == null) {
            throw new CloudError("USER_SESSION_INVALID", "not logged in");
        }
        return u;
    }

    public static long nextId() {
        return IDS.incrementAndGet();
    }

    /** Registers an API under its name; each area's install() calls this. */
    public static void api(String name, Api api) {
        APIS.put(name, api);
    }

    /** Runs an API by name; a session API refuses when nobody is signed in. */
    public static Object call(String name, JSONObject postData, boolean sessionRequired) {
        state();
        Api api = APIS.get(name);
        if (api == null) {
            throw new CloudError("API_NOT_FOUND", "unknown api " + name);
        }
        if (sessionRequired) {
            user();
        }
        com.tuya.smart.android.common.utils.L.d("Cloud", "request " + name);
        return api.call(postData == null ? new JSONObject() : postData);
    }

    /** Converts a JSON answer to the class the caller asked for. */
    public static <T> T convert(Object answer, Class<T> type) {
        if (answer == null) {
            return null;
        }
        if (type.isInstance(answer)) {
            return type.cast(answer);
        }
        if (type == String.class) {
            return type.cast(answer instanceof String ? answer : JSON.toJSONString(answer));
        }
        return JSON.parseObject(answer instanceof String ? (String) answer : JSON.toJSONString(answer), type);
    }

    /** Answers later on the main looper, as a network reply would arrive. */
    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }
}
