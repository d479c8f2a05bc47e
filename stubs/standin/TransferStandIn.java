// Stand-in for the vendor SDK's transfer (MQTT pass-through) channel: once connected, a subscribed
// device sends its seeded live frames (seed: sweeper.<devId>.liveFrames, hex) to the data listeners.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.common.utils.HexUtil;
import com.tuya.smart.home.sdk.bean.TransferDataBean;
import com.tuya.smart.home.sdk.callback.ITuyaTransferCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Replays the hex frames seeded for a device instead of opening the MQTT connection the SDK uses;
 * frames reach the data listeners only after startConnect has succeeded and subscribeDevice has
 * been called for that device.
 */
public class TransferStandIn {
    private final List<ITuyaDataCallback<TransferDataBean>> dataListeners = new CopyOnWriteArrayList<>();
    private final List<ITuyaTransferCallback> callbacks = new CopyOnWriteArrayList<>();
    private final Set<String> subscribed = new HashSet<>();
    private boolean connected;

    public void registerTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        if (!dataListeners.contains(listener)) {
            dataListeners.add(listener);
        }
    }

    public void unRegisterTransferDataListener(ITuyaDataCallback<TransferDataBean> listener) {
        dataListeners.remove(listener);
    }

    public void registerTransferCallback(ITuyaTransferCallback callback) {
        if (!callbacks.contains(callback)) {
            callbacks.add(callback);
        }
    }

    public void unRegisterTransferCallback(ITuyaTransferCallback callback) {
        callbacks.remove(callback);
    }

    public void startConnect() {
        Cloud.post(() -> {
            if (Cloud.uid == null) {
                for (ITuyaTransferCallback c : callbacks) {
                    c.onConnectError("USER_SESSION_INVALID", "not logged in");
                }
                return;
            }
            connected = true;
            for (ITuyaTransferCallback c : callbacks) {
                c.onConnectSuccess();
            }
        });
    }

    public void stopConnect() {
        connected = false;
        subscribed.clear();
    }

    public void subscribeDevice(String devId) {
        if (!connected) {
            return;
        }
        subscribed.add(devId);
        JSONObject device = Cloud.map("sweeper").getJSONObject(devId);
        if (device == null || device.getJSONArray("liveFrames") == null) {
            return;
        }
        for (Object frame : device.getJSONArray("liveFrames")) {
            byte[] data = HexUtil.hexStringToBytes(String.valueOf(frame));
            Cloud.post(() -> {
                if (connected && subscribed.contains(devId)) {
                    for (ITuyaDataCallback<TransferDataBean> l : dataListeners) {
                        l.onSuccess(new TransferDataBean(data, devId));
                    }
                }
            });
        }
    }

    public void unSubscribeDevice(String devId) {
        subscribed.remove(devId);
    }
}
