// Stand-in for the vendor SDK's multi-mode pairing request (see standin.ActivatorStandIn).
package com.tuya.smart.sdk.bean;

public class MultiModeActivatorBean {
    public int deviceType;
    public String uuid, address, mac, ssid, pwd, token;
    public long homeId, timeout;
}
