package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brarinor.sweeper.decrypt.DecryptHandler;
import com.brarinor.sweeper.tuya.sweeper.SweeperByChannel;
import com.brarinor.sweeper.tuya.sweeper.SweeperByP2P;
import com.brarinor.sweeper.tuya.sweeper.SweeperByP2PT4;
import com.brarinor.sweeper.tuya.sweeper.SweeperByTransfer;
import com.brarinor.sweeper.tuya.sweeper.SweeperFactory;
import com.brarinor.sweeper.util.JsonUtil;
import com.brarinor.sweeper.util.LZ4Util;
import com.tuya.smart.android.common.utils.HexUtil;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import standin.Cloud;

@SuppressWarnings("unchecked")
public class SweeperJobsTest extends AppHarness {
    private static final String TR = "vdev_sweeper_transfer";
    private static final String CH = "vdev_sweeper_channel";

    private void register(String devId, String productId) {
        // Signs in before registering, because commands such as the route request carry the
        // signed-in user id.
        call("loginWithEmail", "email", "alice@example.com", "passwd", "Alice#2024");
        call("registerSweeperDevice", "deviceID", devId, "productId", productId);
    }

    private Map<String, Object> mapUpdate(int i) {
        // Returns the payload of the i-th mapUpdate event, counting from the start of the test.
        return (Map<String, Object>) ((Map<String, Object>) events("mapUpdate").get(i)).get("data");
    }

    private static JSONObject sweeper(String devId) {
        // Returns the device's live fixture object, so edits made to it change what later calls
        // answer.
        return Cloud.map("sweeper").getJSONObject(devId);
    }

    @Test
    public void transferMapThenLiveFramesWithoutHeader() {
        register(TR, "tr8mcbusqx4svadd");
        assertEquals(TR, ((Map<String, Object>) events("deviceUpdateInfo").get(0)).get("devId"));
        call("getSweeperMapData");
        // A download sends three updates: first the joined page data as one hex string, then two
        // live frames whose map arrives as a list of cells.
        assertEquals(3, events("mapUpdate").size());
        assertEquals("aa0001aa0002aa0003aa0004aa0005", mapUpdate(0).get("map"));
        assertEquals(Arrays.asList(1, 2, 255), mapUpdate(1).get("map"));
        assertEquals(Arrays.asList(3, 4), mapUpdate(2).get("map"));
    }

    @Test
    public void transferMapPagesAreJoinedAndPagingStartsOverEachTime() {
        JSONArray frames = new JSONArray();
        StringBuilder joined = new StringBuilder();
        // The second page is filled with 1201 frames, "f0" to "f1200", so the joined map must
        // contain every one in order.
        for (int i = 0; i < 1201; i++) {
            frames.add("f" + i);
            joined.append("f").append(i);
        }
        sweeper(TR).getJSONArray("mapPages").getJSONObject(1).put("dataList", frames);
        register(TR, "tr8mcbusqx4svadd");
        call("getSweeperMapData");
        call("getSweeperMapData");
        assertEquals(joined.toString(), mapUpdate(0).get("map"));
        // Each download sends three updates, so the second download's joined map is update 3. It
        // matching the first shows that paging started over.
        assertEquals(joined.toString(), mapUpdate(3).get("map"));

        // after a failed page, the next download starts at the first page again
        failSecondPage("getSweeperHistoryDetail", "devId", TR, "subRecordId", "8");
        // The detail download that follows a failed one still returns every page.
        assertEquals("0a0b0c0d0e0f101112", body(call("getSweeperHistoryDetail", "devId", TR, "subRecordId", "7")).get("map"));
        failSecondPage("getSweeperMapData");
        sweeper(TR).getJSONArray("mapPages").add(new JSONObject().fluentPut("subRecordId", 9).fluentPut("dataList", Arrays.asList("ee")));
        // Records where this download's updates begin, since earlier updates stay in the event
        // list.
        int before = events("mapUpdate").size();
        call("getSweeperMapData");
        assertEquals("ee", mapUpdate(before).get("map"));
    }

    /** Sends method and lets the first page in; the next page fails while the device is off the cloud. */
    private void failSecondPage(String method, Object... keyValues) {
        // Idling first clears pending tasks, so runOneTask below runs only this request's first
        // step.
        idle();
        send(method, keyValues);
        shadowOf(Looper.getMainLooper()).runOneTask();
        // Removing the device after the first page makes the next page request fail. The device is
        // put back afterwards so later calls find it.
        Object device = Cloud.map("sweeper").remove(TR);
        idle();
        Cloud.map("sweeper").put(TR, device);
    }

    @Test
    public void deviceDpsOfADeviceOutsideTheHomesAnswerFalse() {
        register("vdev_nowhere", "tr8mcbusqx4svadd");
        // A device that belongs to no home answers with success false.
        assertEquals(false, body(call("getDeviceDps")).get("success"));
    }

    @Test
    public void channelMapIsAnsweredAndLiveFramesSendMapAndPath() {
        register(CH, "gejo2t2mgux3avdq");
        assertEquals(CH, mapUpdate(0).get("devId"));
        // With a width of 8, the 48 cells make 6 rows.
        assertEquals(48, ((List<?>) mapUpdate(0).get("map")).size());
        Map<String, Object> path = (Map<String, Object>) ((Map<String, Object>) events("pathUpdate").get(0)).get("data");
        assertEquals(3, path.get("count"));

        Map<String, Object> data = (Map<String, Object>) body(call("getSweeperMapData")).get("data");
        assertEquals(8, data.get("width"));
        assertEquals(255, ((List<?>) data.get("map")).get(0));
        // The call answers the map directly and also sends one update, which joins the one sent at
        // registration for a total of two.
        assertEquals(2, events("mapUpdate").size());
    }

    @Test
    public void failingByteChannelSendsSweeperDataFailed() {
        // Marking the device offline makes the byte channel fail, so registration sends failure
        // code -1 and no map update.
        Cloud.find("devices", "devId", CH).put("isOnline", false);
        register(CH, "gejo2t2mgux3avdq");
        assertEquals(Arrays.asList(-1), events("sweeperDataFailed"));
        assertTrue(events("mapUpdate").isEmpty());
    }

    @Test
    public void commandsGoThroughTheRegisteredSweeperAndAreEchoed() {
        register(TR, "tr8mcbusqx4svadd");
        assertEquals("standby", ((Map<String, Object>) ((Map<String, Object>) call("getDeviceDps")).get("result")).get("4"));
        assertEquals(map("result", true), call("sweeperDevicePublishDps", "deviceID", TR, "dps", map("4", "smart")));
        // Update 0 is the registration echo, so update 1 is the published dp 4.
        assertEquals("smart", ((Map<String, Object>) events("deviceUpdateInfo").get(1)).get("4"));
        assertEquals(map("result", true), call("getSweeperCurrentRouteData"));
        assertEquals(map("result", true), call("cleanMap"));
        List<Object> echoes = events("deviceUpdateInfo");
        // The last two echoes are the route request followed by cleanMap. Each command rides in dp
        // 102 as hex-encoded JSON.
        JSONObject route = dp102(echoes.get(echoes.size() - 2));
        JSONObject clean = dp102(echoes.get(echoes.size() - 1));
        assertEquals(21011, route.getIntValue("infoType"));
        assertEquals("u-alice", route.getJSONObject("dInfo").getString("userId"));
        assertEquals("delCurMap", clean.getJSONObject("data").getString("cmd"));
    }

    private static JSONObject dp102(Object event) {
        String hex = (String) ((Map<String, Object>) event).get("102");
        // Turns the dp 102 hex into bytes and parses them as UTF-8 JSON.
        return JSON.parseObject(new String(HexUtil.hexStringToBytes(hex), StandardCharsets.UTF_8));
    }

    @Test
    public void transferHistoryListDetailDelete() {
        register(TR, "tr8mcbusqx4svadd");
        // With offset 1 and limit 2, the page starts at the second record, rec-8. totalCount still
        // counts all 4 records.
        Map<String, Object> page = body(call("getSweeperHistoryData", "devId", TR, "offset", 1, "limit", 2));
        assertEquals(4, page.get("totalCount"));
        assertEquals("rec-8", ((Map<String, Object>) ((List<?>) page.get("datas")).get(0)).get("uuid"));
        assertEquals("0a0b0c0d0e0f101112", body(call("getSweeperHistoryDetail", "devId", TR, "subRecordId", "7")).get("map"));
        assertEquals(true, body(call("deleteSweeperHistoryData", "devId", TR, "uuid", "rec-7")).get("success"));
        // A second delete of the same uuid fails because the record is already gone, leaving a
        // total of 3.
        assertEquals(false, body(call("deleteSweeperHistoryData", "devId", TR, "uuid", "rec-7")).get("success"));
        assertEquals(3, body(call("getSweeperHistoryData", "devId", TR, "offset", 0, "limit", 10)).get("totalCount"));
    }

    @Test
    public void channelHistoryListUrlDetailDelete() {
        register(CH, "gejo2t2mgux3avdq");
        Map<String, Object> page = body(call("getSweeperHistoryData", "devId", CH, "limit", 2, "offset", 0));
        assertEquals(3, page.get("totalCount"));
        assertEquals(2, ((List<?>) page.get("datas")).size());
        String file = "record/" + CH + "/h1.bin";
        // The file URL is the file host plus the bucket plus the path.
        assertEquals("https://files.sweeper.example/sweeper-eu-1/" + file,
                ((Map<String, Object>) call("getCloudFileUrl", "bucket", "sweeper-eu-1", "path", file)).get("result"));
        Map<String, Object> detail = (Map<String, Object>) ((Map<String, Object>) body(
                call("getSweeperHistoryDetail", "bucket", "sweeper-eu-1", "path", file)).get("map"));
        // The channel history detail is a 36-cell map. An unknown path answers with success false.
        assertEquals(36, ((List<?>) detail.get("map")).size());
        assertEquals(false, body(call("getSweeperHistoryDetail", "bucket", "sweeper-eu-1", "path", "none")).get("success"));
        // Deleting h1 and h2 leaves one of the three records.
        assertEquals(true, body(call("deleteSweeperHistoryData", "devId", CH, "fileIdList", Arrays.asList("h1", "h2"))).get("success"));
        assertEquals(1, body(call("getSweeperHistoryData", "devId", CH, "limit", 2, "offset", 0)).get("totalCount"));
    }

    @Test
    public void multiMapRenameSticks() {
        register(CH, "gejo2t2mgux3avdq");
        // File id 2 is the second map, read back at index 1. The unknown id 9 cannot be renamed.
        assertEquals(true, body(call("namedMulMap", "fileId", 2, "mapName", "Garage")).get("success"));
        assertEquals(false, body(call("namedMulMap", "fileId", 9, "mapName", "None")).get("success"));
        List<Map<String, Object>> maps = (List<Map<String, Object>>) ((Map<String, Object>)
                call("getMulMapsInfo", "devId", CH, "limit", 10, "offset", 0)).get("result");
        assertEquals("Garage", maps.get(1).get("name"));
    }

    @Test
    public void voiceConfirmShowsInTheNextListAndDestroyReleases() {
        register(CH, "gejo2t2mgux3avdq");
        assertEquals(true, body(call("setDeviceVoiceDownload", "fileId", 22)).get("success"));
        List<Map<String, Object>> voices = (List<Map<String, Object>>) ((Map<String, Object>) call("getDeviceVoiceList")).get("result");
        // Only the confirmed voice, file 22 in second place, shows status 2.
        assertEquals(Arrays.asList(0, 2, 0), Arrays.asList(voices.get(0).get("status"), voices.get(1).get("status"), voices.get(2).get("status")));
        call("onDestroyDeviceVoice");
        // After onDestroyDeviceVoice the voice list can no longer be fetched.
        assertEquals(false, body(call("getDeviceVoiceList")).get("success"));
    }

    @Test
    public void decompressByLz4AnswersTheBytesAndRefusesOddHex() throws Exception {
        byte[] plain = "map map map map map\u00ff".getBytes(StandardCharsets.ISO_8859_1);
        String hex = HexUtil.bytesToHexString(LZ4Util.INSTANCE.compress(plain));
        // "abc" has odd length, so it is not valid hex and the call answers with a string starting
        // "error ".
        assertTrue(String.valueOf(call("decompressByLz4", "data", "abc")).startsWith("error "));
        assertEquals(HexUtil.bytesToHexString(plain), ((Map<String, Object>) call("decompressByLz4", "data", hex)).get("result"));
    }

    @Test
    public void factoryChoosesByProductId() {
        assertSame(SweeperByChannel.Companion.getInstance(), SweeperFactory.Companion.invoke("xvrklcj14gnfdh5f"));
        assertSame(SweeperByP2PT4.Companion.getInstance(), SweeperFactory.Companion.invoke("2b0ps77sailefk8n"));
        assertSame(SweeperByP2P.Companion.getInstance(), SweeperFactory.Companion.invoke("grwae0yp7cdugmp7"));
        // An empty product id gets the transfer sweeper.
        assertSame(SweeperByTransfer.Companion.getInstance(), SweeperFactory.Companion.invoke(""));
    }

    @Test
    public void decryptHandlerDecodesMapsAsUnsignedAndKeepsOtherFields() throws Exception {
        // The bytes 0, 1, 0x80 and -1 are LZ4-compressed, then Base64-encoded into data.map.
        String b64 = Base64.getEncoder().encodeToString(LZ4Util.INSTANCE.compress(new byte[]{0, 1, (byte) 0x80, -1}));
        byte[] file = ("{\"data\":{\"map\":\"" + b64 + "\",\"width\":2}}").getBytes(StandardCharsets.UTF_8);
        JSONObject decoded = DecryptHandler.INSTANCE.decodeMap(file);
        // Cells are read unsigned, so 0x80 becomes 128 and -1 becomes 255.
        assertEquals(Arrays.asList(0, 1, 128, 255), decoded.get("map"));
        assertEquals(2, decoded.getIntValue("width"));
    }

    @Test
    public void lz4RoundTripsBlockBytes() throws Exception {
        byte[] plain = new byte[3000];
        // 3000 bytes: zeros, then 1000 sevens, then zeros. Long runs like these compress to under
        // 100 bytes.
        Arrays.fill(plain, 1000, 2000, (byte) 7);
        byte[] packed = LZ4Util.INSTANCE.compress(plain);
        assertTrue(packed.length < 100);
        assertTrue(Arrays.equals(plain, LZ4Util.INSTANCE.deCompress(packed)));
    }

    @Test
    public void jsonUtilKeepsOrderReadsDecimalsAsDoubleAndKeepsOnlyObjectsInLists() {
        JSONObject o = JsonUtil.INSTANCE.parseJson("{\"b\":1.5,\"a\":[1,{\"x\":2}]}");
        // Keys keep their input order, and 1.5 is read as a Double.
        assertEquals(Arrays.asList("b", "a"), Arrays.asList(o.keySet().toArray()));
        assertEquals(1.5, o.get("b"));
        Map<String, Object> m = (Map<String, Object>) (Map<?, ?>) JsonUtil.INSTANCE.parseJSON2Map(JSON.parseObject("{\"a\":[1,{\"x\":2}],\"d\":2.5}"));
        // parseJSON2Map keeps only the objects in a list, so [1,{"x":2}] becomes [{"x":2}].
        assertEquals(Arrays.asList(map("x", 2)), m.get("a"));
        assertEquals(2.5, m.get("d"));
    }
}
