/*
 * Registers this class, through the annotation, as the service behind ITuyaSweeperKitSdk and hands
 * out the sweeper components. Each call creates a new file-download object or a new P2P object;
 * the two kits come from their own getInstance. The P2P getter needs the Context that init stores,
 * so init must run first. Until then, or after the Context has been collected, that getter returns
 * null.
 */
package com.tuya.smart.optimus.sweeper;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;
import com.tuya.smart.optimus.sdk.AbstractOptimusManager;
import com.tuya.smart.optimus.sweeper.api.ITuyaGyroscopeAndVisualSweeperKit;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperFileDownload;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKit;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.optimus.sweeper.sdk.presenter.SweeperFileDownload;
import com.tuya.smart.optimus.sweeper.sdk.presenter.SweeperP2PKit;
import com.tuya.smart.optimus.sweeper.sdk.presenter.TuyaGyroAndVisualSweeperKit;
import com.tuya.smart.optimus.sweeper.sdk.presenter.TuyaSweeperKit;

import java.lang.ref.WeakReference;

@TuyaOptimusService(ITuyaSweeperKitSdk.class)
public class TuyaSmartSweeperKitSdk extends AbstractOptimusManager implements ITuyaSweeperKitSdk {

    private static final String TAG = "TuyaSmartSweeperKitSdk";
    /**
     * Held weakly so this manager does not keep the Context alive. It stays null until init runs.
     */
    private WeakReference<Context> contextReference;

    @Override
    public ITuyaSweeperFileDownload newFileDownloadInstance(String devId) {
        return new SweeperFileDownload(devId);
    }

    @Override
    public ITuyaSweeperP2P getSweeperP2PInstance(String devId) {
        // Both checks are needed: the reference is null before init, and get() yields null once
        // the Context has been collected.
        if (contextReference != null && contextReference.get() != null) {
            return new SweeperP2PKit(devId, contextReference.get());
        }
        return null;
    }

    @Override
    public ITuyaGyroscopeAndVisualSweeperKit getGyroscopeAndVisualSweeperKit() {
        return TuyaGyroAndVisualSweeperKit.getInstance();
    }

    @Override
    public ITuyaSweeperKit getSweeperInstance() {
        return TuyaSweeperKit.getInstance();
    }

    @Override
    public void init(Context context) {
        L.i(TAG, "init TuyaSmartSweeperKitSdk");
        // Each call replaces the stored reference, so later P2P instances receive the most
        // recently passed Context.
        contextReference = new WeakReference<>(context);
    }

    @Override
    public Object identifier() {
        return 4;
    }

    @Override
    public String version() {
        return "3.2.6.1";
    }
}
