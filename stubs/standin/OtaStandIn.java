// Stand-in for the SDK's firmware (OTA) service of one device: firmware modules from the seed's
// "firmware" list; an upgrade steps through its states on the main looper.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.bean.UpgradeInfoBean;
import com.tuya.smart.device.bean.TuyaDevUpgradeStatusBean;
import com.tuya.smart.device.bean.TuyaDevUpgradeStatusBean.Status;
import com.tuya.smart.sdk.api.IGetOtaInfoCallback;
import com.tuya.smart.sdk.api.IOtaProgressCallback;

import java.util.ArrayList;
import java.util.List;

public class OtaStandIn {
    public interface Listener {
        void onUpgradeStatus(TuyaDevUpgradeStatusBean bean);
    }

    private static final long STEP_MS = 1000;
    private static final int[] PROGRESS = {0, 50, 100};
    private static final Devices.PerDevice<Listener> LISTENERS = new Devices.PerDevice<>();
    private final String devId;

    public OtaStandIn(String devId) {
        this.devId = devId;
    }

    private List<JSONObject> modules() {
        Devices.device(devId);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : Cloud.list("firmware")) {
            if (devId.equals(((JSONObject) o).getString("devId"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    public void getFirmwareUpgradeInfo(IGetOtaInfoCallback callback) {
        Answer.later(() -> {
            List<UpgradeInfoBean> beans = new ArrayList<>();
            modules().forEach(m -> beans.add(Cloud.convert(m, UpgradeInfoBean.class)));
            return beans;
        }, callback::onSuccess, callback::onFailure);
    }

    public void getUpgradeProgress(IOtaProgressCallback callback) {
        Cloud.post(() -> {
            try {
                for (JSONObject m : modules()) {
                    if (m.containsKey("progress")) {
                        callback.onSuccess(m.getIntValue("progress"));
                        return;
                    }
                }
                callback.onFailure("NO_UPGRADE", "no upgrade running on " + devId);
            } catch (Cloud.CloudError e) {
                callback.onFailure(e.code, e.getMessage());
            }
        });
    }

    public void registerDevOTAListener(Listener listener) {
        LISTENERS.of(devId).add(listener);
    }

    public void startFirmwareUpgrade(List<UpgradeInfoBean> beans) {
        Cloud.post(() -> {
            List<JSONObject> todo = new ArrayList<>();
            JSONObject d = Devices.bound(devId);
            if (d != null && d.getBooleanValue("isOnline")) {
                for (JSONObject m : modules()) {
                    for (UpgradeInfoBean b : beans) {
                        if (b.type == m.getIntValue("type") && m.getBooleanValue("canUpgrade")
                                && String.valueOf(b.upgradeMode).equals(m.getString("upgradeMode"))
                                && b.controlType == m.getIntValue("controlType") && m.getString("version").equals(b.version)
                                && !m.containsKey("progress") && !todo.contains(m)) {
                            todo.add(m);
                        }
                    }
                }
            }
            if (todo.isEmpty()) {
                report(beans.isEmpty() ? 0 : beans.get(0).type, Status.FAILURE, 0);
            }
            Handler h = new Handler(Looper.getMainLooper());
            for (JSONObject m : todo) {
                int type = m.getIntValue("type");
                m.put("upgradeStatus", 2);
                // The progress is scripted at 0, 50 and 100, one second apart, and always ends in
                // success. In the SDK, the device reports its own upgrade progress and the upgrade
                // can fail partway.
                for (int i = 0; i <= PROGRESS.length; i++) {
                    int step = i;
                    h.postDelayed(() -> {
                        if (step < PROGRESS.length) {
                            m.put("progress", PROGRESS[step]);
                            report(type, Status.UPGRADING, PROGRESS[step]);
                            return;
                        }
                        m.remove("progress");
                        m.put("currentVersion", m.getString("version"));
                        m.put("upgradeStatus", 0);
                        m.put("canUpgrade", false);
                        m.put("lastUpgradeTime", System.currentTimeMillis());
                        report(type, Status.SUCCESS, 100);
                    }, step * STEP_MS);
                }
            }
        });
    }

    private void report(int type, Status status, int progress) {
        LISTENERS.of(devId).forEach(l -> l.onUpgradeStatus(new TuyaDevUpgradeStatusBean(devId, type, status, progress)));
    }
}
