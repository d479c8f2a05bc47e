// Stand-in for the vendor SDK's firmware upgrade modes (see standin.OtaStandIn).
package com.tuya.sdk.device.enums;

public enum UpgradeModeEnum {
    OTA, PID
}
