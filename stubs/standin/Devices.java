// Stand-in: registers the device cloud APIs with Cloud and holds what the device stand-ins share.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Supplier;

final class Devices {
    private Devices() {
    }

    static void install() {
        Cloud.api("tuya.m.device.get", p -> device(p.getString("devId")));
    }

    /** The seeded device bound to a home, or null. */
    static JSONObject bound(String devId) {
        JSONObject d = Cloud.find("devices", "devId", devId);
        return d == null || d.get("homeId") == null ? null : d;
    }

    /** The device bound to a home; refuses unknown or removed ones. */
    static JSONObject device(String devId) {
        JSONObject d = bound(devId);
        if (d == null) {
            throw new Cloud.CloudError("DEVICE_NOT_EXIST", "unknown device " + devId);
        }
        return d;
    }

    static void answer(IResultCallback cb, Runnable work) {
        Answer.later(() -> {
            work.run();
            return null;
        }, v -> cb.onSuccess(), cb::onError);
    }

    static <T> void answer(ITuyaDataCallback<T> cb, Supplier<T> work) {
        Answer.later(work, cb::onSuccess, cb::onError);
    }

    /** Listeners kept per device for as long as the cloud state lives (Cloud.reset drops them). */
    static final class PerDevice<T> {
        private Object owner;
        private final Map<String, List<T>> map = new HashMap<>();

        synchronized List<T> of(String devId) {
            if (owner != Cloud.state()) {
                map.clear();
                owner = Cloud.state();
            }
            return map.computeIfAbsent(devId, k -> new CopyOnWriteArrayList<>());
        }
    }
}
