// Stand-in for the SDK's device cache: the current bean of a device bound to a home, else null.
package standin;

import com.tuya.smart.sdk.bean.DeviceBean;

public class DataStandIn {

    public DeviceBean getDeviceBean(String devId) {
        return Cloud.convert(Devices.bound(devId), DeviceBean.class);
    }

    public DeviceBean getDev(String devId) {
        return getDeviceBean(devId);
    }
}
