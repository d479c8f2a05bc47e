package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.brarinor.sweeper.decrypt.DecryptHandler;
import com.brarinor.sweeper.tuya.sweeper.SweeperByP2P;
import com.tuya.smart.optimus.sweeper.api.ITuyaSweeperP2P;
import com.tuya.smart.optimus.sweeper.sdk.presenter.SweeperP2PKit;
import com.tuya.smart.sweepe.p2p.bean.SweeperP2PBean;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PCallback;
import com.tuya.smart.sweepe.p2p.callback.SweeperP2PDataCallback;
import com.tuya.smart.sweepe.p2p.contact.P2PErrorCode;
import com.tuya.smart.sweepe.p2p.manager.DownloadType;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import kotlinx.coroutines.Job;

import org.junit.Test;

import standin.Cloud;

@SuppressWarnings("unchecked")
public class P2PJobsTest extends AppHarness {

    /** Idles the main looper until method has been sent n times (P2P files are parsed on a pool thread). */
    private List<Object> await(String method, int n) throws InterruptedException {
        // The loop is capped at 400 rounds of 20 ms, about 8 s, and then returns whatever arrived,
        // so a missing event shows up as a failed size assertion rather than a hang. The sleep
        // gives the pool thread time to finish, and idle() delivers the results it posted to the
        // main thread.
        for (int i = 0; i < 400 && events(method).size() < n; i++) {
            Thread.sleep(20);
            idle();
        }
        return events(method);
    }

    private static Map<String, Object> m(Object o) {
        // Unchecked cast: event payloads arrive as plain maps, and anything else fails here with a
        // ClassCastException.
        return (Map<String, Object>) o;
    }

    private static List<Integer> mapOf(Object typeZeroEvent) {
        // A decoded type-0 event nests its cell list two levels down, under data, then data, then
        // map.
        return (List<Integer>) m(m(m(typeZeroEvent).get("data")).get("data")).get("map");
    }

    private static String hex(String s) {
        StringBuilder b = new StringBuilder();
        // Each UTF-8 byte becomes two lowercase hex digits, zero-padded by %02x, so "hi" gives
        // "6869" and a newline gives "0a".
        for (byte x : s.getBytes(StandardCharsets.UTF_8)) {
            b.append(String.format("%02x", x));
        }
        return b.toString();
    }

    @Test
    public void p2pSweeperSendsItsStreamFilesDecodedUntilRemoved() throws Exception {
        call("registerSweeperDevice", "deviceID", "vdev_sweeper_p2p", "productId", "iuj5clhjd7l6usk8");
        List<Object> got = await("sweeperDataByP2P", 3);
        // the ".stream" files only; the log file is dropped and "../escape" never asked for
        assertEquals(3, got.size());
        // The three files arrive in order as a map (type 0), a JSON path (type 1) and plain text
        // (type 2), matching the decoding rules checked in decodeP2pDataReadsMapsJsonAndText.
        assertEquals(List.of(0, 1, 2), List.of(m(got.get(0)).get("type"), m(got.get(1)).get("type"), m(got.get(2)).get("type")));
        List<Integer> map = mapOf(got.get(0));
        // The stream map has 48 cells, starting with 255. Cell 9 is 1 here and 0 in the snapshot
        // file, which is how onceDownloadTakesTheSnapshotFilesOnly tells the two apart.
        assertEquals(48, map.size());
        assertEquals(255, (int) map.get(0));
        assertEquals(1, (int) map.get(9));
        assertEquals("{\"posArray\":[[0,0],[1,2],[3,2]]}", JSON.toJSONString(m(m(got.get(1)).get("data")).get("data")));
        assertEquals("docked", m(got.get(2)).get("data"));
        // Files are cached under the external files dir in Sweeper/Cache/map. The two checks show
        // that the dropped log was never written there and that nothing was written one level up.
        File cache = new File(activity.getExternalFilesDir(null), "Sweeper/Cache/map");
        assertFalse(new File(cache, "notes.log.stream").exists());
        assertFalse(new File(cache.getParentFile(), "escape.bin.stream").exists());

        ITuyaSweeperP2P p2p = SweeperByP2P.Companion.getInstance().getITuyaSweeperP2P();
        // The link stays active after delivery and only goes down on removeSweeperDevice.
        assertTrue(p2p.checkP2PActive());
        send("removeSweeperDevice");
        assertFalse(p2p.checkP2PActive());
        // registered again at once, the new link is not torn down by the old one's release
        call("registerSweeperDevice", "deviceID", "vdev_sweeper_p2p", "productId", "iuj5clhjd7l6usk8");
        // Events accumulate across registrations, so 6 means the first three plus three more from
        // the new link.
        assertEquals(6, await("sweeperDataByP2P", 6).size());
        assertTrue(events("sweeperDataFailed").isEmpty());
    }

    @Test
    public void p2pT4SweeperSendsFramesWithDeviceIdSkippingAnUnchangedOne() throws Exception {
        call("registerSweeperDevice", "deviceID", "vdev_sweeper_t4", "productId", "hqldk24x1p07c1jx");
        List<Object> got = await("sweeperDataByP2PT4", 3);
        assertEquals(3, got.size());
        for (Object e : got) {
            assertEquals("vdev_sweeper_t4", m(e).get("deviceId"));
        }
        // Types 0, 1, 0 are map, path, map. The two maps must differ, so a frame equal to the last
        // one sent was not sent again.
        assertEquals(List.of(0, 1, 0), List.of(m(got.get(0)).get("type"), m(got.get(1)).get("type"), m(got.get(2)).get("type")));
        assertNotEquals(m(got.get(0)).get("data"), m(got.get(2)).get("data"));
    }

    @Test
    public void offlineDeviceFailsAndRetriesInTheForegroundOnly() throws Exception {
        call("registerSweeperDevice", "deviceID", "vdev_sweeper_offline", "productId", "grwae0yp7cdugmp7");
        // The failure is sent during the register call itself, with a negative code.
        assertEquals(1, events("sweeperDataFailed").size());
        assertTrue((int) events("sweeperDataFailed").get(0) < 0);
        // The job stays active after the first failure so it can retry, and the retry gives the
        // second failure awaited below.
        assertTrue(SweeperByP2P.Companion.getInstance().getJob().isActive());
        assertEquals(2, await("sweeperDataFailed", 2).size());

        // Pausing and stopping the activity puts the app in the background. reConnectionP2P then
        // leaves the job inactive and no third failure is sent.
        controller.pause().stop();
        call("reConnectionP2P");
        Job job = SweeperByP2P.Companion.getInstance().getJob();
        assertFalse(job.isActive());
        assertEquals(2, events("sweeperDataFailed").size());
        // Returns the activity to resumed so the harness sees its usual state.
        controller.restart().resume();
    }

    @Test
    public void p2pT4HistoryDetailIsTheFileAsHex() {
        Cloud.uid = "u-alice"; // signed in: the cloud files need a session
        call("registerSweeperDevice", "deviceID", "vdev_sweeper_t4", "productId", "hqldk24x1p07c1jx");
        String path = "record/vdev_sweeper_channel/h1.bin";
        Map<String, Object> r = body(call("getSweeperHistoryDetail", "bucket", "sweeper-eu-1", "path", path));
        assertEquals(true, r.get("isDetail"));
        assertEquals("vdev_sweeper_t4", r.get("devId"));
        // The expected answer is the stored file object serialized by fastjson and hex-encoded.
        // The answer is lowercased so that letter case does not matter in the comparison.
        Object file = Cloud.map("sweeper").getJSONObject("vdev_sweeper_channel").getJSONObject("files").get(path);
        assertEquals(hex(JSON.toJSONString(file)), ((String) r.get("data")).toLowerCase());
    }

    @Test
    public void onceDownloadTakesTheSnapshotFilesOnly() throws Exception {
        SweeperP2PKit kit = new SweeperP2PKit("vdev_sweeper_p2p", activity);
        List<SweeperP2PBean> got = new ArrayList<>();
        SweeperP2PCallback ignore = new SweeperP2PCallback() {
            public void onSuccess() {
            }

            public void onFailure(int errorCode) {
            }
        };
        // Idling after connect lets the connection's main-thread callbacks run before observing
        // starts.
        kit.connectDeviceByP2P(ignore);
        idle();
        kit.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeOnce, ignore, new SweeperP2PDataCallback() {
            public void receiveData(int type, SweeperP2PBean data) {
                got.add(data);
            }

            public void onFailure(int errorCode) {
            }
        });
        // Waits up to 300 rounds of 20 ms for the first data callback.
        for (int i = 0; i < 300 && got.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The session is released before the assertions, so it is torn down even when they fail.
        kit.onDestroyP2P();
        assertEquals(1, got.size());
        // map.bin: the snapshot map, whose cell 9 is 0 (the stream's is 1)
        assertEquals(0, (int) mapOf(DecryptHandler.INSTANCE.decodeP2pData(got.get(0))).get(9));
    }

    /** Counts each onSuccess; each failure code goes to failures. */
    private static SweeperP2PCallback counting(AtomicInteger successes, List<Integer> failures) {
        // The same counter can be given to both connect and observe, so tests count successes of
        // one call and failures of both.
        return new SweeperP2PCallback() {
            public void onSuccess() {
                successes.incrementAndGet();
            }

            public void onFailure(int errorCode) {
                failures.add(errorCode);
            }
        };
    }

    /**
     * Ignores all data and data failures, for tests that only watch the status callbacks.
     */
    private static final SweeperP2PDataCallback NO_DATA = new SweeperP2PDataCallback() {
        public void receiveData(int type, SweeperP2PBean data) {
        }

        public void onFailure(int errorCode) {
        }
    };

    @Test
    public void anOpenSessionsStatusReportDoesNotReconnect() throws Exception {
        SweeperP2PKit kit = new SweeperP2PKit("vdev_sweeper_p2p", activity);
        // the process is in the foreground, where a session error reconnects
        LifecycleRegistry process = (LifecycleRegistry) ProcessLifecycleOwner.get().getLifecycle();
        process.setCurrentState(Lifecycle.State.STARTED);
        AtomicInteger observing = new AtomicInteger();
        List<Integer> failures = new CopyOnWriteArrayList<>();
        kit.connectDeviceByP2P(counting(new AtomicInteger(), failures));
        idle();
        // Observe success is counted apart from connect success, so observing shows how many times
        // observing started.
        kit.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeOnce, counting(observing, failures), NO_DATA);
        // the session reports status 0 after 100 ms; a reconnect would observe again 500 ms later
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // The real sleep covers work scheduled off the main looper, which idleFor's virtual time
        // does not advance.
        Thread.sleep(700);
        idle();
        kit.onDestroyP2P();
        process.setCurrentState(Lifecycle.State.CREATED);
        // Exactly one observe success means the status report did not lead to a second observe.
        assertEquals(1, observing.get());
        assertTrue(failures.isEmpty());
    }

    @Test
    public void aDeviceWithoutAnAlbumFailsWithNoFile() throws Exception {
        // This device has no album files, so a Still download has nothing to fetch.
        SweeperP2PKit kit = new SweeperP2PKit("vdev_sweeper_channel", activity);
        List<Integer> failures = new CopyOnWriteArrayList<>();
        SweeperP2PCallback callback = counting(new AtomicInteger(), failures);
        kit.connectDeviceByP2P(callback);
        idle();
        kit.startObserverSweeperDataByP2P(DownloadType.P2PDownloadTypeStill, callback, NO_DATA);
        // Waits up to 100 rounds of 20 ms, about 2 s, for the first failure.
        for (int i = 0; i < 100 && failures.isEmpty(); i++) {
            Thread.sleep(20);
            idle();
        }
        kit.onDestroyP2P();
        // The list must hold exactly one code: connect succeeded, and observing failed only with
        // ErrorIsNoFile.
        assertEquals(List.of(P2PErrorCode.ErrorIsNoFile.getCode()), failures);
    }

    @Test
    public void decodeP2pDataReadsMapsJsonAndText() {
        // The hex of the first P2P file stored for the stream device is fed straight to the
        // decoder.
        String mapHex = Cloud.map("p2pFiles").getJSONArray("vdev_sweeper_p2p").getJSONObject(0).getString("hex");
        assertEquals(48, mapOf(DecryptHandler.INSTANCE.decodeP2pData(new SweeperP2PBean(0, mapHex))).size());
        // For type 1, hex that decodes to JSON comes back as a parsed object, so key a reads as 1.
        assertEquals(1, m(DecryptHandler.INSTANCE.decodeP2pData(new SweeperP2PBean(1, hex("{\"a\":1}"))).get("data")).get("a"));
        // "xyz" is not hex, so it comes back unchanged as text.
        assertEquals("xyz", DecryptHandler.INSTANCE.decodeP2pData(new SweeperP2PBean(1, "xyz")).get("data"));
        assertEquals("hi", DecryptHandler.INSTANCE.decodeP2pData(new SweeperP2PBean(2, hex("hi"))).get("data"));
        // A null payload gives an empty result rather than an exception.
        assertTrue(DecryptHandler.INSTANCE.decodeP2pData(new SweeperP2PBean(0, null)).isEmpty());
    }
}
