// Stand-in for the vendor SDK's timer status changes (see standin.TimerStandIn).
package com.tuya.smart.home.sdk.constant;

public enum TimerUpdateEnum {
    OPEN, CLOSE, DELETE
}
