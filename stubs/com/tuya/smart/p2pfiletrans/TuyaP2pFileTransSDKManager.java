// Stand-in for the vendor SDK's P2P file-transfer setup: build() starts it, deInit stops it.
package com.tuya.smart.p2pfiletrans;

public final class TuyaP2pFileTransSDKManager {
    private static final TuyaP2pFileTransSDKManager SDK = new TuyaP2pFileTransSDKManager();
    static volatile boolean started;

    public static Builder getBuilder() {
        return new Builder();
    }

    public static TuyaP2pFileTransSDKManager getP2pFileTransSDK() {
        return SDK;
    }

    public void deInitP2pFileTransSDK() {
        started = false;
    }

    public static final class Builder {
        public TuyaP2pFileTransSDKManager build() {
            started = true;
            return SDK;
        }
    }
}
