// Stand-in for the vendor IoT SDK's entry point: hands out the stand-in services of stubs/standin,
// which answer from the in-memory cloud (standin.Cloud).
package com.tuya.smart.home.sdk;

import android.app.Application;

import com.tuya.smart.android.common.utils.L;

import standin.ActivatorStandIn;
import standin.BleStandIn;
import standin.Cloud;
import standin.DataStandIn;
import standin.DeviceStandIn;
import standin.HomeManagerStandIn;
import standin.HomeStandIn;
import standin.MemberStandIn;
import standin.MessageStandIn;
import standin.PushStandIn;
import standin.RequestStandIn;
import standin.ShareStandIn;
import standin.TimerStandIn;
import standin.TransferStandIn;
import standin.UserStandIn;

public final class TuyaHomeSdk {
    private static final UserStandIn USER = new UserStandIn();
    private static final HomeManagerStandIn HOME_MANAGER = new HomeManagerStandIn();
    private static final MemberStandIn MEMBER = new MemberStandIn();
    private static final ShareStandIn SHARE = new ShareStandIn();
    private static final MessageStandIn MESSAGE = new MessageStandIn();
    private static final PushStandIn PUSH = new PushStandIn();
    private static final RequestStandIn REQUEST = new RequestStandIn();
    private static final TimerStandIn TIMER = new TimerStandIn();
    private static final DataStandIn DATA = new DataStandIn();
    private static final ActivatorStandIn ACTIVATOR = new ActivatorStandIn();
    private static final BleStandIn BLE = new BleStandIn();
    private static final TransferStandIn TRANSFER = new TransferStandIn();

    private TuyaHomeSdk() {
    }

    public static void init(Application application) {
        Cloud.application = application;
        Cloud.state();
        L.i("TuyaHomeSdk", "init");
    }

    public static void setDebugMode(boolean debug) {
        L.setDebug(debug);
    }

    public static void onDestroy() {
        TRANSFER.stopConnect();
    }

    public static UserStandIn getUserInstance() {
        return USER;
    }

    public static HomeManagerStandIn getHomeManagerInstance() {
        return HOME_MANAGER;
    }

    public static HomeStandIn newHomeInstance(long homeId) {
        return new HomeStandIn(homeId);
    }

    public static MemberStandIn getMemberInstance() {
        return MEMBER;
    }

    public static ShareStandIn getDeviceShareInstance() {
        return SHARE;
    }

    public static MessageStandIn getMessageInstance() {
        return MESSAGE;
    }

    public static PushStandIn getPushInstance() {
        return PUSH;
    }

    public static RequestStandIn getRequestInstance() {
        return REQUEST;
    }

    public static TimerStandIn getTimerInstance() {
        return TIMER;
    }

    public static DeviceStandIn newDeviceInstance(String devId) {
        return new DeviceStandIn(devId);
    }

    public static DataStandIn getDataInstance() {
        return DATA;
    }

    public static ActivatorStandIn getActivatorInstance() {
        return ACTIVATOR;
    }

    public static ActivatorStandIn getActivator() {
        return ACTIVATOR;
    }

    public static BleStandIn getBleOperator() {
        return BLE;
    }

    public static TransferStandIn getTransferInstance() {
        return TRANSFER;
    }
}
