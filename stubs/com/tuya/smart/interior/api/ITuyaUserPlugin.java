// Stand-in for the vendor SDK's user plugin, found through com.tuya.sdk.core.PluginManager.
package com.tuya.smart.interior.api;

import standin.UserStandIn;

public interface ITuyaUserPlugin {
    UserStandIn getUserInstance();
}
