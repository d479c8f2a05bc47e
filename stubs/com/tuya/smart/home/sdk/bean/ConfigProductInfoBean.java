// Stand-in for the vendor SDK's product info of a device found nearby (see standin.ActivatorStandIn).
package com.tuya.smart.home.sdk.bean;

public class ConfigProductInfoBean {
    public String name, icon;
}
