// Stand-in for the vendor SDK's plugin registry: hands out the device and user plugins.
package com.tuya.sdk.core;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.interior.api.ITuyaUserPlugin;

import standin.DataStandIn;
import standin.OtaStandIn;

public final class PluginManager {
    private static final ITuyaDevicePlugin DEVICE = new ITuyaDevicePlugin() {
        @Override
        public OtaStandIn newOTAServiceInstance(String devId) {
            return new OtaStandIn(devId);
        }

        @Override
        public DataStandIn getTuyaSmartDeviceInstance() {
            return TuyaHomeSdk.getDataInstance();
        }
    };
    private static final ITuyaUserPlugin USER = TuyaHomeSdk::getUserInstance;

    private PluginManager() {
    }

    public static <T> T service(Class<T> type) {
        return type.cast(type == ITuyaDevicePlugin.class ? DEVICE : type == ITuyaUserPlugin.class ? USER : null);
    }
}
