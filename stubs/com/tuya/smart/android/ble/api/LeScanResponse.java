// Stand-in for the vendor SDK's BLE scan listener (see standin.BleStandIn).
package com.tuya.smart.android.ble.api;

public interface LeScanResponse {
    void onResult(ScanDeviceBean bean);
}
