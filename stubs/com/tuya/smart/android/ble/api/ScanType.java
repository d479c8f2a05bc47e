// Stand-in for the vendor SDK's BLE scan kinds (see standin.BleStandIn).
package com.tuya.smart.android.ble.api;

public enum ScanType {
    SINGLE
}
