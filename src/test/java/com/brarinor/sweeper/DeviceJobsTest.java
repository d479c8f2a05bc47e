/*
 * Exercises the plugin's device jobs through channel calls: renaming, data-point publishing,
 * removal and factory reset, timers, firmware upgrade, Wi-Fi and BLE pairing, and BLE search. Each
 * test checks both the replies and Cloud's stored device records. Timed work is driven by wait,
 * which advances the main looper's clock, so progress events, pairing results and search cutoffs
 * appear only after the matching number of seconds. Some jobs need a logged-in session or a
 * current home, so those tests call login and, where the home comes from the group list,
 * getGroupList first. Replies are read through body, and pushed updates are read from the
 * harness's events.
 */
package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.junit.Test;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;

/** Issue 5: devices, timers, firmware and pairing through TuyaPlugin. */
public class DeviceJobsTest extends AppHarness {
    /**
     * Device ids known to Cloud; the sweeper id is the one used for publishing, firmware and
     * reset.
     */
    private static final String SWEEPER = "vdev_sweeper_transfer";
    private static final String PLUG = "vdev_plug";

    private void login() {
        // Logs in with a seeded account and fails the test at once unless the reply's success flag
        // is true.
        assertEquals(true, body(call("loginWithEmail", "email", "alice@example.com", "passwd", "Alice#2024")).get("success"));
    }

    private static void wait(int seconds) {
        // Unlike idle, idleFor advances the looper clock by the given seconds and runs every task
        // that falls due, so delayed callbacks fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static JSONObject device(String devId) {
        // Reads the stored record straight from Cloud, bypassing the plugin, so tests see what a
        // job changed.
        return Cloud.find("devices", "devId", devId);
    }

    @Test
    public void renameSticksAndUnknownDeviceIsRefused() {
        // The new name appears both in the reply and in the stored record; an unknown id is
        // refused with an errorMsg naming it.
        Map<String, Object> ok = body(call("updateDeviceName", "deviceID", PLUG, "deviceName", "Lamp plug"));
        assertEquals("Lamp plug", ok.get("deviceName"));
        assertEquals("Lamp plug", device(PLUG).getString("name"));
        Map<String, Object> bad = body(call("updateDeviceName", "deviceID", "nope", "deviceName", "x"));
        assertEquals(false, bad.get("success"));
        assertTrue(((String) bad.get("errorMsg")).contains("unknown device"));
    }

    @Test
    public void publishedDpsReachTheDeviceAndTheRegisteredSweeper() {
        login();
        // Publishing works before any sweeper is registered, and registering afterwards still sees
        // the stored "smart" under dp 4.
        assertEquals(true, body(call("sweeperDevicePublishDps", "deviceID", SWEEPER, "dps", map("4", "smart"))).get("success"));
        call("registerSweeperDevice", "productId", "tr8mcbusqx4svadd", "deviceID", SWEEPER);
        assertEquals("smart", body(call("getDeviceDps")).get("4"));
        assertEquals("a4:c1:38:10:00:01", body(call("getDeviceMacAddress")).get("mac"));
        // Cleared so that the echo checked below is the one caused by this publish alone.
        events.clear();
        // Once a sweeper is registered, the reply becomes a plain {result=true}, and
        // deviceUpdateInfo is pushed carrying the new dps plus devId.
        assertEquals(Map.of("result", true), call("sweeperDevicePublishDps", "deviceID", SWEEPER, "dps", map("1", true)));
        Map<?, ?> echo = (Map<?, ?>) events("deviceUpdateInfo").get(0);
        assertEquals(true, echo.get("1"));
        assertEquals(SWEEPER, echo.get("devId"));
    }

    @Test
    public void offlineDeviceRefusesDps() {
        // An offline device refuses with success false rather than an error reply.
        assertEquals(false, body(call("sweeperDevicePublishDps", "deviceID", "vdev_sweeper_offline", "dps", map("1", true))).get("success"));
    }

    @Test
    public void removeTakesTheDeviceOutAndResetRestoresItsDps() {
        assertEquals(true, body(call("removeDevice", "devId", PLUG)).get("success"));
        // Removal clears homeId on the record, after which timer calls for that device fail.
        assertNull(device(PLUG).get("homeId"));
        assertEquals(false, body(call("getAllTimerList", "devId", PLUG)).get("success"));

        call("sweeperDevicePublishDps", "deviceID", SWEEPER, "dps", map("4", "smart"));
        // Reset puts dp 4 back to "standby" and clears homeId; a second reset on the detached
        // device fails.
        assertEquals(true, body(call("resetFactory", "devId", SWEEPER)).get("success"));
        assertEquals("standby", device(SWEEPER).getJSONObject("dps").getString("4"));
        assertNull(device(SWEEPER).get("homeId"));
        assertEquals(false, body(call("resetFactory", "devId", SWEEPER)).get("success"));
    }

    private JSONArray timers() {
        // The timer list arrives as a JSON string under "data" and is parsed here with fastjson.
        return JSON.parseArray((String) body(call("getAllTimerList", "devId", PLUG)).get("data"));
    }

    @Test
    public void timersAreAddedListedAndUpdated() {
        assertEquals(true, body(call("addTimer", "devId", PLUG, "aliasName", "Evening", "loops", "0000011", "dps", "[{\"time\":\"19:00\"}]")).get("success"));
        call("addTimer", "devId", PLUG, "aliasName", "Night", "loops", "1111111", "dps", "[]");
        JSONArray list = timers();
        // Three entries: one timer already stored for the plug, plus the two just added in call
        // order, so Evening sits at index 1.
        assertEquals(3, list.size());
        String id = list.getJSONObject(1).getString("timerId");
        assertEquals("Evening", list.getJSONObject(1).getString("aliasName"));

        // timerId goes back as a long parsed from the listed string; an id with no matching timer,
        // 42 here, is refused.
        assertEquals(true, body(call("updateTimer", "devId", PLUG, "timerId", Long.parseLong(id), "aliasName", "Dusk", "loops", "0000011", "dps", "[]")).get("success"));
        assertEquals("Dusk", timers().getJSONObject(1).getString("aliasName"));
        assertEquals(false, body(call("updateTimer", "devId", PLUG, "timerId", 42, "loops", "0000011")).get("success"));
    }

    @Test
    public void updateTypeZeroClosesOneOpensOtherDeletes() {
        // updateType "0" sets status 0, "1" sets status 1, and "2" deletes the timer; after that
        // the same id is unknown and is refused.
        call("updateTimerStatus", "devId", PLUG, "id", "5001", "updateType", "0");
        assertEquals(0, timers().getJSONObject(0).getIntValue("status"));
        call("updateTimerStatus", "devId", PLUG, "id", "5001", "updateType", "1");
        assertEquals(1, timers().getJSONObject(0).getIntValue("status"));
        assertEquals(true, body(call("updateTimerStatus", "devId", PLUG, "id", "5001", "updateType", "2")).get("success"));
        assertEquals(0, timers().size());
        assertEquals(false, body(call("updateTimerStatus", "devId", PLUG, "id", "5001", "updateType", "0")).get("success"));
    }

    private static Map<String, Object> dartBean(boolean controlType, int upgradeMode) {
        // Builds the bean as Dart would send it, with controlType and upgradeMode as the only
        // fields that vary.
        return map("type", 0, "version", "1.2.0", "currentVersion", "1.0.0", "desc", "", "typeDesc", "Main module",
                "upgradeStatus", 1, "timeout", 120, "upgradeType", 0, "lastUpgradeTime", 0, "firmwareDeployTime", 0,
                "fileSize", 524288, "controlType", controlType, "canUpgrade", true, "upgradeMode", upgradeMode, "devType", 0);
    }

    private List<Integer> upgradeStatuses() {
        List<Integer> out = new ArrayList<>();
        // Collects the status of every devUpgradeProgress event, in arrival order.
        events("devUpgradeProgress").forEach(e -> out.add((Integer) ((Map<?, ?>) e).get("status")));
        return out;
    }

    /** The first module of getFirmwareUpgradeInfo's reply, as Dart receives and sends it back. */
    private Map<?, ?> firmware() {
        // Asked afresh on each use, so after the upgrade it reflects the stored new version.
        return (Map<?, ?>) ((List<?>) body(call("getFirmwareUpgradeInfo", "devId", SWEEPER)).get("modelList")).get(0);
    }

    @Test
    public void firmwareUpgradeReportsProgressThenTheNewVersion() {
        Map<?, ?> info = firmware();
        assertEquals("1.0.0", info.get("currentVersion"));
        // Before any upgrade has started, a progress query is refused.
        assertEquals(false, body(call("getUpgradeProgress", "devId", SWEEPER)).get("success"));

        call("registerDevOTAListener", "devId", SWEEPER);
        List<Object> beans = new ArrayList<>();
        // The bean is copied into a mutable map and sent back exactly as getFirmwareUpgradeInfo
        // returned it.
        beans.add(new HashMap<>(info));
        call("startFirmwareUpgrade", "devId", SWEEPER, "upgradeInfoBeans", beans);
        // Starting the upgrade emits two status-2 events at once. After one second progress reads
        // 50. By four seconds, four more 2s and then two 3s have arrived, and currentVersion has
        // become 1.2.0.
        assertEquals(List.of(2, 2), upgradeStatuses());
        wait(1);
        assertEquals(50, body(call("getUpgradeProgress", "devId", SWEEPER)).get("progress"));
        wait(3);
        assertEquals(List.of(2, 2, 2, 2, 2, 2, 3, 3), upgradeStatuses());
        assertEquals("1.2.0", firmware().get("currentVersion"));
    }

    @Test
    public void upgradeBeanMapsControlTypeAndUpgradeModeFromDart() {
        List<Object> beans = new ArrayList<>();
        beans.add(dartBean(true, 0));
        call("startFirmwareUpgrade", "devId", SWEEPER, "upgradeInfoBeans", beans);
        beans.set(0, dartBean(false, 1));
        call("startFirmwareUpgrade", "devId", SWEEPER, "upgradeInfoBeans", beans);
        // Both handmade beans, controlType true with mode 0 and then false with mode 1, yield only
        // status 4: three events in all, with none of the 2s or 3s seen for the bean read from
        // getFirmwareUpgradeInfo.
        assertEquals(List.of(4, 4, 4), upgradeStatuses());
    }

    private Map<?, ?> lastPairing() {
        // Returns the newest wifiConfigResult event; earlier attempts stay in the list.
        List<Object> all = events("wifiConfigResult");
        return (Map<?, ?>) all.get(all.size() - 1);
    }

    @Test
    public void wifiPairingPutsTheDeviceInTheTokensHome() {
        login();
        // The token is issued for home 1001 and carries that home into pairing, so the paired
        // device's record gets homeId 1001.
        String token = (String) body(call("getToken", "homeId", 1001)).get("token");
        call("startConfigWifi", "token", token, "ssid", "home-wifi", "password", "pw", "timeout", "90");
        // The pairing result is pushed only after simulated time passes; three seconds are enough
        // here.
        wait(3);
        assertEquals("success", lastPairing().get("success"));
        String devId = JSON.parseObject((String) lastPairing().get("result")).getString("devId");
        assertEquals(1001L, device(devId).getLongValue("homeId"));

        // An unknown token ends in failure, and the check runs without waiting, so this result
        // arrives within the call's own idle.
        call("startConfigWifi", "token", "bad-token", "ssid", "home-wifi", "password", "pw");
        assertEquals("failure", lastPairing().get("success"));
    }

    @Test
    public void timeoutParsesNumbersAndTextAndAShortOneFails() {
        login();
        String token = (String) body(call("getToken", "homeId", 1001)).get("token");
        // timeout is accepted as text or as a number: "1" fails after one second, while 5 leaves
        // room for the pairing to succeed within three.
        call("startConfigWifi", "token", token, "ssid", "home-wifi", "timeout", "1");
        wait(1);
        assertEquals("failure", lastPairing().get("success"));
        call("startConfigWifi", "token", token, "ssid", "home-wifi", "timeout", 5);
        wait(3);
        assertEquals("success", lastPairing().get("success"));
    }

    @Test
    public void blePairingUsesAFreshTokenForTheCurrentHome() {
        login();
        // getGroupList sets the current home, which the BLE job relies on because no token is
        // passed to it.
        call("getGroupList");
        call("startConfigBle", "uuid", "uuid0201", "mac", "a4:c1:38:20:02:01", "ssid", "home-wifi", "password", "pw");
        // Five seconds are waited here, against three for Wi-Fi pairing.
        wait(5);
        assertEquals("success", lastPairing().get("success"));
        JSONObject paired = JSON.parseObject((String) lastPairing().get("result"));
        // The result JSON string names the paired product and device, and the device's record now
        // carries homeId 1001.
        assertEquals("iuj5clhjd7l6usk8", paired.getString("productId"));
        assertEquals(1001L, device(paired.getString("devId")).getLongValue("homeId"));
    }

    @Test
    public void tokenNeedsAKnownHome() {
        // Without homeId the call comes back as an error reply, not as a success false body; a
        // logged-in user asking for an unknown home, 9999, gets success false.
        assertTrue(String.valueOf(call("getToken")).startsWith("error"));
        login();
        assertEquals(false, body(call("getToken", "homeId", 9999)).get("success"));
    }

    @Test
    public void searchReportsNearbyBleDevicesUntilStopped() {
        // startSearch pushes one searchBlueData event straight away, with the found device nested
        // under "result".
        call("startSearch");
        List<Object> found = events("searchBlueData");
        assertEquals(1, found.size());
        Map<?, ?> first = (Map<?, ?>) ((Map<?, ?>) found.get(0)).get("result");
        assertEquals("Robot sweeper", first.get("name"));
        call("stopSearch");
        // After stopSearch, five simulated seconds bring no further events.
        wait(5);
        assertEquals(1, events("searchBlueData").size());
    }
}
