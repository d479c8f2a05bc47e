// Stand-in for the vendor SDK's timer owner kinds (see standin.TimerStandIn).
package com.tuya.smart.android.device.enums;

public enum TimerDeviceTypeEnum {
    DEVICE
}
