// Stand-in for the SDK's pairing service: hands out tokens for a home and pairs the seed's
// "nearby" devices (AP mode, or multi-mode BLE by uuid/mac) into the token's home.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.bean.ConfigProductInfoBean;
import com.tuya.smart.home.sdk.builder.ActivatorBuilder;
import com.tuya.smart.sdk.api.IMultiModeActivatorListener;
import com.tuya.smart.sdk.api.ITuyaActivatorGetToken;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.MultiModeActivatorBean;

import java.util.function.Consumer;
import java.util.function.Predicate;

/**
 * No radio is used here. Pairing takes the first entry in the in-memory cloud's nearby list that
 * passes the mode's test, removes it, and adds a copy to devices with a new vdev id and the
 * token's home. A success arrives on the main looper after the entry's pairSeconds. A TIMEOUT
 * failure arrives after the timeout, and any other failure at once. The AP timeOut counts seconds,
 * the multi-mode timeout counts milliseconds, and a token lasts ten minutes.
 */
public class ActivatorStandIn {
    private static final long TOKEN_LIFE_MS = 10 * 60 * 1000;

    public class Activator {
        private final ActivatorBuilder b;

        Activator(ActivatorBuilder b) {
            this.b = b;
        }

        public void start() {
            if (b.ssid == null || b.ssid.isEmpty()) {
                Cloud.post(() -> b.listener.onError("SSID_EMPTY", "no Wi-Fi name given"));
                return;
            }
            pair(b.token, b.timeOut * 1000, n -> "AP".equals(n.getString("mode")),
                    b.listener::onActiveSuccess, e -> b.listener.onError(e.code, e.getMessage()));
        }
    }

    public class MultiModeActivator {
        public void startActivator(MultiModeActivatorBean b, IMultiModeActivatorListener l) {
            pair(b.token, b.timeout, n -> "BLE".equals(n.getString("mode"))
                            && (eq(b.uuid, n.getString("uuid")) || eq(b.mac, n.getString("mac"))),
                    l::onSuccess, e -> l.onFailure(1, e.getMessage(), null));
        }
    }

    private static boolean eq(String a, String b) {
        return a != null && !a.isEmpty() && a.equals(b);
    }

    public void getActivatorToken(long homeId, ITuyaActivatorGetToken callback) {
        Answer.later(() -> {
            HomeStandIn.myHome(homeId);
            String token = "tk" + homeId + "-" + (Cloud.map("activatorTokens").size() + 1);
            JSONObject t = new JSONObject();
            t.put("homeId", homeId);
            t.put("expireTime", System.currentTimeMillis() + TOKEN_LIFE_MS);
            Cloud.map("activatorTokens").put(token, t);
            return token;
        }, callback::onSuccess, callback::onFailure);
    }

    public Activator newActivator(ActivatorBuilder builder) {
        return new Activator(builder);
    }

    public MultiModeActivator newMultiModeActivator() {
        return new MultiModeActivator();
    }

    public void getActivatorDeviceInfo(String productId, String uuid, String mac,
                                       ITuyaDataCallback<ConfigProductInfoBean> callback) {
        Devices.answer(callback, () -> {
            JSONObject n = Cloud.find("nearby", "uuid", uuid);
            if (n == null || !n.getString("productId").equals(productId)) {
                throw new Cloud.CloudError("PRODUCT_NOT_EXIST", "no product " + productId + " for " + uuid);
            }
            return Cloud.convert(n, ConfigProductInfoBean.class);
        });
    }

    /** Pairs the first nearby device that matches, within timeoutMs, into the token's home. */
    private void pair(String token, long timeoutMs, Predicate<JSONObject> match, Consumer<DeviceBean> ok,
                      Consumer<Cloud.CloudError> fail) {
        Cloud.post(() -> {
            JSONObject t = token == null ? null : Cloud.map("activatorTokens").getJSONObject(token);
            JSONObject n = null;
            for (Object o : Cloud.list("nearby")) {
                if (n == null && match.test((JSONObject) o)) {
                    n = (JSONObject) o;
                }
            }
            Cloud.CloudError e = t == null ? new Cloud.CloudError("TOKEN_INVALID", "bad token")
                    : t.getLongValue("expireTime") < System.currentTimeMillis() ? new Cloud.CloudError("TOKEN_EXPIRED", "token expired")
                    : n == null ? new Cloud.CloudError("DEVICE_NOT_FOUND", "no matching device nearby") : null;
            long needs = n == null ? 0 : n.getLongValue("pairSeconds") * 1000;
            if (e == null && needs > timeoutMs) {
                e = new Cloud.CloudError("TIMEOUT", "pairing timed out");
            }
            Cloud.CloudError error = e;
            JSONObject found = n;
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (error != null) {
                    fail.accept(error);
                    return;
                }
                Cloud.list("nearby").remove(found);
                JSONObject d = JSON.parseObject(found.toJSONString());
                d.put("devId", "vdev" + Cloud.nextId());
                d.put("homeId", t.getLong("homeId"));
                d.put("isOnline", true);
                d.put("iconUrl", d.remove("icon"));
                d.put("factoryDps", JSON.parseObject(String.valueOf(d.getJSONObject("dps"))));
                Cloud.list("devices").add(d);
                ok.accept(Cloud.convert(d, DeviceBean.class));
            }, error == null ? needs : error.code.equals("TIMEOUT") ? timeoutMs : 0);
        });
    }
}
