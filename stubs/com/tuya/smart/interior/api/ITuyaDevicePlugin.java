// Stand-in for the vendor SDK's device plugin, found through com.tuya.sdk.core.PluginManager.
package com.tuya.smart.interior.api;

import standin.DataStandIn;
import standin.OtaStandIn;

public interface ITuyaDevicePlugin {
    OtaStandIn newOTAServiceInstance(String devId);

    DataStandIn getTuyaSmartDeviceInstance();
}
