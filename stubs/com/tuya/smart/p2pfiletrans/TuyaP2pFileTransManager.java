// Stand-in for the vendor SDK's P2P file-transfer factory: a new transfer (standin.P2PStandIn.FileTrans) once started.
package com.tuya.smart.p2pfiletrans;

import com.tuya.smart.p2pfiletrans.api.TuyaP2pFileTransInterface;

import standin.P2PStandIn;

public final class TuyaP2pFileTransManager {
    private TuyaP2pFileTransManager() {
    }

    /** Null until TuyaP2pFileTransSDKManager's builder has built the SDK. */
    public static TuyaP2pFileTransInterface getP2pFileTransfer() {
        return TuyaP2pFileTransSDKManager.started ? new P2PStandIn.FileTrans() : null;
    }
}
