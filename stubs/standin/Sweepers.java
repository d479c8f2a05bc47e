// Stand-in: registers the cloud APIs of one area with Cloud (see Cloud's header). Sweeper state
// lives in the seed's "sweeper" object, keyed by devId.
package standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * These APIs answer only from the seed's sweeper records, and nothing is fetched from cloud
 * storage. sweeper.file.get returns the content seeded under files for a matching bucket and path.
 * sweeper.channel.frames returns every seeded live frame in one answer, base64-encoding any frame
 * data that is not already text.
 */
final class Sweepers {
    private Sweepers() {
    }

    static void install() {
        Cloud.api("tuya.m.device.media.latest", p -> {
            JSONArray pages = list(device(p), "mapPages");
            if (pages.isEmpty()) {
                throw new Cloud.CloudError("RECORD_NOT_FOUND", "no clean record");
            }
            return mediaPage(pages.getJSONObject(pages.size() - 1), p);
        });
        Cloud.api("tuya.m.device.media.detail", p -> mediaPage(
                item(list(device(p), "mapPages"), "subRecordId", p.getString("subRecordId")), p));
        Cloud.api("tuya.m.sweeper.cleaning.history.get", p -> {
            long from = p.getLongValue("startTime");
            long to = p.getLongValue("endTime");
            JSONArray records = new JSONArray();
            for (Object o : list(device(p), "records")) {
                long t = ((JSONObject) o).getLongValue("gmtCreate");
                if ((from <= 0 || t >= from) && (to <= 0 || t <= to)) {
                    records.add(o);
                }
            }
            return page(records, p);
        });
        Cloud.api("tuya.m.sweeper.cleaning.history.delete", p ->
                remove(list(device(p), "records"), "uuid", Arrays.asList(p.getString("uuid").split(","))));
        Cloud.api("sweeper.cloud.config", p -> {
            JSONObject d = device(p);
            if (d.getString("bucket") == null) {
                throw new Cloud.CloudError("NO_CLOUD_CONFIG", "no cloud storage for " + p.getString("devId"));
            }
            JSONObject config = new JSONObject();
            config.put("bucket", d.getString("bucket"));
            config.put("endpoint", d.getString("endpoint"));
            return config;
        });
        Cloud.api("sweeper.current.path", p -> {
            JSONObject d = device(p);
            if (d.getString("mapPath") == null) {
                throw new Cloud.CloudError("NO_MAP", "no current map");
            }
            JSONObject path = new JSONObject();
            path.put("mapPath", d.getString("mapPath"));
            return path;
        });
        Cloud.api("sweeper.file.get", p -> {
            for (Object d : Cloud.map("sweeper").values()) {
                JSONObject files = ((JSONObject) d).getJSONObject("files");
                if (p.getString("bucket").equals(((JSONObject) d).getString("bucket"))
                        && files != null && files.containsKey(p.getString("path"))) {
                    return files.get(p.getString("path"));
                }
            }
            throw new Cloud.CloudError("FILE_NOT_FOUND", "no file " + p.getString("path"));
        });
        Cloud.api("sweeper.history.list", p -> page(list(device(p), "history"), p));
        Cloud.api("sweeper.history.delete", p ->
                remove(list(device(p), "history"), "id", p.getJSONArray("fileIds").toJavaList(String.class)));
        Cloud.api("sweeper.multimap.list", p -> page(list(device(p), "multiMaps"), p));
        Cloud.api("sweeper.multimap.rename", p -> {
            item(list(device(p), "multiMaps"), "id", p.getString("fileId")).put("name", p.getString("name"));
            return true;
        });
        Cloud.api("sweeper.voice.list", p -> list(device(p), "voices"));
        Cloud.api("sweeper.voice.confirm", p -> {
            JSONArray voices = list(device(p), "voices");
            JSONObject voice = item(voices, "id", p.getString("fileId"));
            for (Object v : voices) {
                if (((JSONObject) v).getIntValue("status") == 2) {
                    ((JSONObject) v).put("status", 0);
                }
            }
            voice.put("status", 2);
            return 2;
        });
        Cloud.api("sweeper.channel.frames", p -> {
            JSONArray frames = new JSONArray();
            for (String devId : Cloud.map("sweeper").keySet()) {
                for (Object f : list(Cloud.map("sweeper").getJSONObject(devId), "liveFrames")) {
                    if (f instanceof JSONObject) {
                        JSONObject dev = Cloud.find("devices", "devId", devId);
                        if (dev != null && Boolean.FALSE.equals(dev.getBoolean("isOnline"))) {
                            throw new Cloud.CloudError("DEVICE_OFFLINE", devId + " is offline");
                        }
                        Object data = ((JSONObject) f).get("data");
                        JSONObject frame = new JSONObject();
                        frame.put("devId", devId);
                        frame.put("type", ((JSONObject) f).getIntValue("type"));
                        frame.put("data", data instanceof String ? data : Base64.getEncoder()
                                .encodeToString(JSON.toJSONString(data).getBytes(StandardCharsets.UTF_8)));
                        frames.add(frame);
                    }
                }
            }
            if (frames.isEmpty()) {
                throw new Cloud.CloudError("NO_DEVICE", "no device on the byte channel");
            }
            return frames;
        });
    }

    private static JSONObject device(JSONObject p) {
        JSONObject d = Cloud.map("sweeper").getJSONObject(p.getString("devId"));
        if (d == null) {
            throw new Cloud.CloudError("DEVICE_NOT_FOUND", "no sweeper " + p.getString("devId"));
        }
        return d;
    }

    private static JSONArray list(JSONObject d, String key) {
        JSONArray a = d.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static JSONObject item(JSONArray a, String field, String value) {
        for (Object o : a) {
            if (String.valueOf(((JSONObject) o).get(field)).equals(value)) {
                return (JSONObject) o;
            }
        }
        throw new Cloud.CloudError("RECORD_NOT_FOUND", "no " + field + " " + value);
    }

    /** Records offset .. offset + limit of all, and how many there are. */
    private static JSONObject page(JSONArray all, JSONObject p) {
        int offset = Math.max(0, p.getIntValue("offset"));
        int end = Math.min(all.size(), offset + Math.max(0, p.getIntValue("limit")));
        JSONObject page = new JSONObject();
        page.put("datas", offset < end ? new JSONArray(new ArrayList<>(all.subList(offset, end))) : new JSONArray());
        page.put("totalCount", all.size());
        return page;
    }

    /** Frames start .. start + size of a record's dataList; startRow is the next cursor. */
    private static JSONObject mediaPage(JSONObject record, JSONObject p) {
        int start;
        try {
            start = Integer.parseInt(p.getString("start"));
        } catch (NumberFormatException e) {
            throw new Cloud.CloudError("PARAM_ERROR", "bad start " + p.getString("start"));
        }
        JSONArray frames = list(record, "dataList");
        int end = Math.min(frames.size(), start + Math.max(1, p.getIntValue("size")));
        JSONObject page = (JSONObject) record.clone();
        page.put("devId", p.getString("devId"));
        page.put("dataList", start < end ? new JSONArray(new ArrayList<>(frames.subList(start, end))) : new JSONArray());
        page.put("hasNext", end < frames.size());
        page.put("startRow", String.valueOf(end));
        return page;
    }

    private static boolean remove(JSONArray a, String field, List<String> values) {
        Set<String> set = new HashSet<>(values);
        if (!a.removeIf(o -> set.contains(((JSONObject) o).getString(field)))) {
            throw new Cloud.CloudError("RECORD_NOT_FOUND", "nothing to delete: " + values);
        }
        return true;
    }
}
