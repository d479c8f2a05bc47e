// Stand-in for the vendor SDK's AP pairing request: keeps what it is given (see standin.ActivatorStandIn).
package com.tuya.smart.home.sdk.builder;

import android.content.Context;

import com.tuya.smart.sdk.api.ITuyaSmartActivatorListener;
import com.tuya.smart.sdk.enums.ActivatorModelEnum;

public class ActivatorBuilder {
    public Context context;
    public String ssid, password, token;
    public ActivatorModelEnum model;
    public long timeOut;
    public ITuyaSmartActivatorListener listener;

    public ActivatorBuilder setContext(Context v) { context = v; return this; }

    public ActivatorBuilder setSsid(String v) { ssid = v; return this; }

    public ActivatorBuilder setPassword(String v) { password = v; return this; }

    public ActivatorBuilder setActivatorModel(ActivatorModelEnum v) { model = v; return this; }

    public ActivatorBuilder setTimeOut(long v) { timeOut = v; return this; }

    public ActivatorBuilder setToken(String v) { token = v; return this; }

    public ActivatorBuilder setListener(ITuyaSmartActivatorListener v) { listener = v; return this; }
}
