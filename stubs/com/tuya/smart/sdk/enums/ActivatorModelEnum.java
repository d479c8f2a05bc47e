// Stand-in for the vendor SDK's pairing modes (see standin.ActivatorStandIn).
package com.tuya.smart.sdk.enums;

public enum ActivatorModelEnum {
    TY_AP
}
