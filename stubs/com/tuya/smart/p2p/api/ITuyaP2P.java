// Stand-in for the vendor SDK's P2P link interface (sessions to devices, by handle).
package com.tuya.smart.p2p.api;

import com.tuya.smart.p2p.callback.ITuyaP2PCallback;

public interface ITuyaP2P {
    int init(String uid);

    /** Answers the session handle, negative when the device cannot be reached. */
    void connect(String devId, int mode, int timeoutMs, ITuyaP2PCallback callback);

    /** Non-negative while the session is up. */
    int activeCheck(int handle);

    int disConnect(int handle);

    int deInit();
}
