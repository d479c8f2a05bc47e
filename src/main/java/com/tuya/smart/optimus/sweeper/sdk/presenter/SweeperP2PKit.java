/*
 * Binds one device id to its own SweeperP2P manager, so callers never pass devId themselves. The
 * constructor initialises the manager for the device at once, and onDestroyP2P is the matching
 * de-initialisation for the same devId. Every other call goes straight through to the manager.
 */
package com.tuya.smart.optimus.sweeper.sdk.presenter;

import android.content.Context;

import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;
import com.tuya.smart.sweepe.p2p.manager.SweeperP2P;

/** One device's P2P link: hands each call on to its own SweeperP2P manager. */
public class SweeperP2PKit implements ITuyaSweeperP2P {
    private final String devId;
    /**
     * Each kit has a separate manager, so two kits for one device each call initP2PSDK.
     */
    private final SweeperP2P p2p = new SweeperP2P();

    public SweeperP2PKit(String devId, Context context) {
        this.devId = devId;
        p2p.initP2PSDK(devId, context);
    }

    @Override
    public void connectDeviceByP2P(SweeperP2PCallback callback) {
        p2p.connectDeviceByP2P(devId, callback);
    }

    @Override
    public void disconnectP2P() {
        p2p.disconnect();
    }

    @Override
    public void startObserverSweeperDataByP2P(DownloadType type, SweeperP2PCallback callback, SweeperP2PDataCallback dataCallback) {
        p2p.startObserverSweeperDataByP2P(devId, type, callback, dataCallback);
    }

    @Override
    public void stopObserverSweeperDataByP2P(SweeperP2PCallback callback) {
        p2p.stopObserverSweeperDataByP2P(callback);
    }

    @Override
    public void onDestroyP2P() {
        // De-initialises with the same devId the constructor used, which closes the lifespan begun
        // there.
        p2p.deInitP2PSDK(devId);
    }

    @Override
    public boolean checkP2PActive() {
        return p2p.checkP2PActive();
    }

    @Override
    public void stopReconnect(boolean isPause) {
        p2p.stopReconnect(isPause);
    }
}
