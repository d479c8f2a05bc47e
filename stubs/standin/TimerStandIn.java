// Stand-in for the SDK's timer service: device timers kept in the seed's "timers" list.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.device.builder.TuyaTimerBuilder;
import com.tuya.smart.android.device.enums.TimerDeviceTypeEnum;
import com.tuya.smart.home.sdk.constant.TimerUpdateEnum;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.TimerTask;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps timers as JSON entries in the seeded local cloud's "timers" list instead of sending
 * requests to the SDK's server, and the TimerDeviceTypeEnum arguments are never read.
 */
public class TimerStandIn {

    public void addTimer(TuyaTimerBuilder bean, IResultCallback callback) {
        Devices.answer(callback, () -> {
            JSONObject t = new JSONObject();
            t.put("timerId", String.valueOf(Cloud.nextId()));
            t.put("devId", Devices.device(bean.devId).getString("devId"));
            Cloud.list("timers").add(fill(t, bean));
        });
    }

    public void updateTimer(TuyaTimerBuilder bean, IResultCallback callback) {
        Devices.answer(callback, () -> fill(timer(bean.devId, String.valueOf(bean.timerId)), bean));
    }

    public void getAllTimerList(String devId, TimerDeviceTypeEnum type, ITuyaDataCallback<List<TimerTask>> callback) {
        Devices.answer(callback, () -> {
            Devices.device(devId);
            List<TimerTask> out = new ArrayList<>();
            for (Object o : Cloud.list("timers")) {
                if (devId.equals(((JSONObject) o).getString("devId"))) {
                    out.add(Cloud.convert(o, TimerTask.class));
                }
            }
            return out;
        });
    }

    public void updateTimerStatus(String devId, TimerDeviceTypeEnum type, List<String> ids, TimerUpdateEnum update,
                                  IResultCallback callback) {
        Devices.answer(callback, () -> {
            List<JSONObject> found = new ArrayList<>();
            for (String id : ids) {
                found.add(timer(devId, id));
            }
            for (JSONObject t : found) {
                if (update == TimerUpdateEnum.DELETE) {
                    Cloud.list("timers").remove(t);
                } else {
                    t.put("status", update == TimerUpdateEnum.OPEN ? 1 : 0);
                }
            }
        });
    }

    private static JSONObject timer(String devId, String timerId) {
        Devices.device(devId);
        JSONObject t = Cloud.find("timers", "timerId", timerId);
        if (t == null || !devId.equals(t.getString("devId"))) {
            throw new Cloud.CloudError("TIMER_NOT_EXIST", "no timer " + timerId + " on " + devId);
        }
        return t;
    }

    private static JSONObject fill(JSONObject t, TuyaTimerBuilder b) {
        if (b.loops == null || !b.loops.matches("[01]{7}")) {
            throw new Cloud.CloudError("LOOPS_INVALID", "loops must be 7 digits of 0 and 1");
        }
        t.put("taskName", b.taskName);
        t.put("aliasName", b.aliasName);
        t.put("loops", b.loops);
        t.put("actions", b.actions);
        t.put("status", b.status);
        t.put("appPush", b.appPush);
        return t;
    }
}
