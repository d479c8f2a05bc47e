/*
 * Connects to a P2P sweeper, observes its still frames, and prints each frame decoded by
 * DecryptHandler, cut to 90 characters. After that it tries a second, offline device, then stops
 * observing, destroys the link and checks checkP2PActive again. print() builds a result callback
 * for each step. idle(ms) repeatedly drains the main looper so that work arriving from SDK threads
 * gets to run.
 */
package com.brarinor.sweeper.examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.brarinor.sweeper.decrypt.DecryptHandler;
import com.tuya.smart.optimus.sdk.TuyaOptimusSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperKitSdk;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The P2P manager's host: a signed-in app that links to a P2P sweeper and shows the frames it serves. */
@RunWith(RobolectricTestRunner.class)
public class SweeperP2PExample {
    @Test
    public void run() throws Exception {
        standin.Cloud.uid = "u-alice";
        ITuyaSweeperKitSdk sdk = TuyaOptimusSdk.getManager(ITuyaSweeperKitSdk.class);
        ITuyaSweeperP2P p2p = sdk.getSweeperP2PInstance("vdev_sweeper_p2p");
        p2p.connectDeviceByP2P(print("connect vdev_sweeper_p2p"));
        idle(0);
        p2p.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, print("observe"), new SweeperP2PDataCallback() {
            @Override
            public void receiveData(int type, SweeperP2PBean data) {
                String json = JSON.toJSONString(DecryptHandler.INSTANCE.decodeP2pData(data));
                // Frames longer than 90 characters of JSON are cut to their first 90 and marked
                // with "...".
                System.out.println("frame type " + type + ": " + (json.length() > 90 ? json.substring(0, 90) + "..." : json));
            }

            @Override
            public void onFailure(int errorCode) {
                System.out.println("frame failed: " + errorCode);
            }
        });
        idle(300); // the album answer is parsed on the SDK's executor, then the files arrive on the main looper
        System.out.println("checkP2PActive: " + p2p.checkP2PActive());

        // The offline device gets its own instance from getSweeperP2PInstance; the p2p instance
        // above is left untouched.
        sdk.getSweeperP2PInstance("vdev_sweeper_offline").connectDeviceByP2P(print("connect vdev_sweeper_offline"));
        idle(0);

        // Observing is stopped before onDestroyP2P, and the looper is idled afterwards so the stop
        // callback prints before the final check.
        p2p.stopObserverSweeperDataByP2P(print("stop observing"));
        p2p.onDestroyP2P();
        idle(0);
        System.out.println("checkP2PActive after destroy: " + p2p.checkP2PActive());
    }

    private static SweeperP2PCallback print(String what) {
        return new SweeperP2PCallback() {
            @Override
            public void onSuccess() {
                System.out.println(what + ": ok");
            }

            @Override
            public void onFailure(int errorCode) {
                System.out.println(what + " failed: " + errorCode);
            }
        };
    }

    /** Runs what is due on the main looper, waiting up to ms of real time for work from other threads. */
    private static void idle(long ms) throws InterruptedException {
        // The loop idles once, then sleeps 20 ms between idles until ms has passed. idle(0)
        // therefore idles exactly once, and idle(300) idles about 15 times.
        for (long end = System.currentTimeMillis() + ms; ; Thread.sleep(20)) {
            shadowOf(Looper.getMainLooper()).idle();
            if (System.currentTimeMillis() >= end) {
                return;
            }
        }
    }
}
