// Stand-in for the vendor SDK's P2P entry point: hands out the device-link stand-in (standin.P2PStandIn).
package com.tuya.smart.p2p;

import com.tuya.smart.p2p.api.ITuyaP2P;

import standin.P2PStandIn;

public final class TuyaP2PSdk {
    private static final ITuyaP2P P2P = new P2PStandIn();

    private TuyaP2PSdk() {
    }

    public static ITuyaP2P getP2P() {
        return P2P;
    }
}
