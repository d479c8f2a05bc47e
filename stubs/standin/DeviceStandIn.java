// Stand-in for one device (ITuyaDevice): acts on the seeded device in standin.Cloud and echoes
// published dps to the device's listeners.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

import java.util.ArrayList;
import java.util.List;

/**
 * Nothing is sent to a device here: publishDps merges the dps into the seeded record and echoes
 * that same JSON to onDpUpdate, while the SDK passes on what the device itself reports.
 */
public class DeviceStandIn implements ITuyaDevice {
    private static final Devices.PerDevice<IDevListener> LISTENERS = new Devices.PerDevice<>();
    private final String devId;
    private final List<IDevListener> mine = new ArrayList<>();

    public DeviceStandIn(String devId) {
        this.devId = devId;
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        Devices.answer(callback, () -> {
            JSONObject d = Devices.device(devId);
            if (name == null || name.trim().isEmpty()) {
                throw new Cloud.CloudError("NAME_EMPTY", "name is empty");
            }
            d.put("name", name);
        });
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        Devices.answer(callback, () -> unbind(Devices.device(devId)));
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        Devices.answer(callback, () -> {
            JSONObject d = Devices.device(devId);
            unbind(d);
            d.put("dps", JSON.parseObject(d.getJSONObject("factoryDps").toJSONString()));
        });
    }

    private void unbind(JSONObject d) {
        d.remove("homeId");
        Cloud.post(() -> LISTENERS.of(devId).forEach(l -> l.onRemoved(devId)));
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        Devices.answer(callback, () -> {
            JSONObject d = Devices.device(devId);
            if (!d.getBooleanValue("isOnline")) {
                throw new Cloud.CloudError("DEVICE_OFFLINE", "device " + devId + " is offline");
            }
            JSONObject sent;
            try {
                sent = JSON.parseObject(dps);
            } catch (JSONException | ClassCastException e) {
                sent = null;
            }
            if (sent == null || sent.isEmpty()) {
                throw new Cloud.CloudError("DPS_INVALID", "dps must be a JSON object of dp values");
            }
            d.getJSONObject("dps").putAll(sent);
            String echo = sent.toJSONString();
            Cloud.post(() -> LISTENERS.of(devId).forEach(l -> l.onDpUpdate(devId, echo)));
        });
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        mine.add(listener);
        LISTENERS.of(devId).add(listener);
    }

    @Override
    public void unRegisterDevListener() {
        LISTENERS.of(devId).removeAll(mine);
        mine.clear();
    }
}
