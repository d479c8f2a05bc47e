// Stand-in for the SDK's BLE operator: a scan reports the seed's nearby BLE devices, one a second,
// until it times out or is stopped.
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.ble.api.LeScanResponse;
import com.tuya.smart.android.ble.api.ScanDeviceBean;
import com.tuya.smart.android.ble.api.ScanType;

public class BleStandIn {
    private static final long GAP_MS = 1000;
    private int scan;

    public void startLeScan(int timeoutMs, ScanType type, LeScanResponse listener) {
        int mine = ++scan;
        long at = 0;
        for (Object o : Cloud.list("nearby")) {
            JSONObject n = (JSONObject) o;
            if (!"BLE".equals(n.getString("mode")) || at > timeoutMs) {
                continue;
            }
            ScanDeviceBean b = Cloud.convert(n, ScanDeviceBean.class);
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                if (scan == mine) {
                    listener.onResult(b);
                }
            }, at);
            at += GAP_MS;
        }
    }

    public void stopLeScan() {
        scan++;
    }
}
