// Stand-in for the vendor SDK's BLE scan hit (see standin.BleStandIn).
package com.tuya.smart.android.ble.api;

public class ScanDeviceBean {
    public String productId, uuid, mac;
}
