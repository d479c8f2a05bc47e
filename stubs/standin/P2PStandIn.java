// Stand-in: a device's P2P link (sessions to online devices) and its album file transfer (files from the seed's "p2pFiles").
package standin;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.sdk.core.PluginManager;
import com.tuya.smart.interior.api.ITuyaDevicePlugin;
import com.tuya.smart.p2p.api.ITuyaP2P;
import com.tuya.smart.p2p.callback.ITuyaP2PCallback;
import com.tuya.smart.p2pfiletrans.api.TuyaP2pFileTransInterface;
import com.tuya.smart.p2pfiletrans.callback.TuyaP2pFileTransListener;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

public final class P2PStandIn implements ITuyaP2P {
    private static final int QUERY = 1;
    private static final int DOWNLOAD = 2;
    /** Live sessions: handle to device id. */
    private static final Map<Integer, String> SESSIONS = new ConcurrentHashMap<>();
    private static final AtomicInteger HANDLES = new AtomicInteger();
    private volatile boolean inited;

    @Override
    public int init(String uid) {
        inited = true;
        return 0;
    }

    @Override
    public void connect(String devId, int mode, int timeoutMs, ITuyaP2PCallback callback) {
        // mode and timeoutMs are ignored. The result depends only on init and on whether the
        // device is online, unlike the SDK, which attempts the connection within the timeout.
        Cloud.post(() -> callback.onResult(open(devId)));
    }

    private int open(String devId) {
        if (!inited) {
            return -2;
        }
        DeviceBean dev = devId == null ? null
                : PluginManager.service(ITuyaDevicePlugin.class).getTuyaSmartDeviceInstance().getDev(devId);
        if (dev == null || !Boolean.TRUE.equals(dev.getIsOnline())) {
            return -3;
        }
        int handle = HANDLES.incrementAndGet();
        SESSIONS.put(handle, devId);
        return handle;
    }

    @Override
    public int activeCheck(int handle) {
        return SESSIONS.containsKey(handle) ? 0 : -1;
    }

    @Override
    public int disConnect(int handle) {
        return SESSIONS.remove(handle) == null ? -1 : 0;
    }

    @Override
    public int deInit() {
        inited = false;
        return 0;
    }

    /** One device's album transfer over the session set by setSessionId. */
    public static final class FileTrans implements TuyaP2pFileTransInterface {
        private volatile String devId;
        private volatile TuyaP2pFileTransListener listener;
        private volatile int sessionId;
        private final AtomicInteger round = new AtomicInteger();

        @Override
        public int createP2pFileTransfer(String devId, TuyaP2pFileTransListener listener) {
            this.devId = devId;
            this.listener = listener;
            return 0;
        }

        @Override
        public void setSessionId(int sessionId) {
            this.sessionId = sessionId;
            // A moment later the transfer reports the bound session's status: 0 while it is open.
            new Handler(Looper.getMainLooper()).postDelayed(() -> {
                TuyaP2pFileTransListener l = listener;
                if (l != null && this.sessionId == sessionId && SESSIONS.containsKey(sessionId)) {
                    l.onSessionStatusChanged(sessionId, 0);
                }
            }, 100);
        }

        private JSONArray files() {
            String id = devId;
            JSONArray a = id == null ? null : Cloud.map("p2pFiles").getJSONArray(id);
            return a == null ? new JSONArray() : a;
        }

        @Override
        public int queryAlbumFile(String albumName) {
            // albumName is ignored here, so every query lists the device's whole seeded album. The
            // SDK, by contrast, asks the device for the named album.
            int session = sessionId;
            Cloud.post(() -> {
                TuyaP2pFileTransListener l = listener;
                if (l == null) {
                    return;
                }
                if (!SESSIONS.containsKey(session)) {
                    l.onSessionStatusChanged(session, -1);
                    return;
                }
                if (!Cloud.map("p2pFiles").containsKey(devId)) {
                    // a device without an album answers the query with an error and no data
                    l.onP2pResponse(QUERY, -1, null);
                    return;
                }
                Set<String> names = new LinkedHashSet<>();
                for (Object f : files()) {
                    names.add(((JSONObject) f).getString("filename"));
                }
                JSONArray items = new JSONArray();
                for (String n : names) {
                    items.add(new JSONObject().fluentPut("filename", n));
                }
                l.onP2pResponse(QUERY, 0, new JSONObject().fluentPut("count", items.size()).fluentPut("items", items).toJSONString());
            });
            return session;
        }

        @Override
        public int startDownloadFiles(String albumName, String cacheDir, String filesJson) {
            // albumName is ignored here as well. Files are matched only by name against the seeded
            // entries.
            List<String> wanted = JSON.parseObject(filesJson).getJSONArray("files").toJavaList(String.class);
            int session = sessionId;
            int r = round.get();
            for (Object o : files()) {
                JSONObject f = (JSONObject) o;
                String name = f.getString("filename");
                int index = wanted.indexOf(name);
                if (index < 0) {
                    continue;
                }
                // Each seeded entry is one frame: later entries under the same name overwrite it.
                Cloud.post(() -> {
                    TuyaP2pFileTransListener l = listener;
                    if (l == null || r != round.get() || !SESSIONS.containsKey(session)) {
                        return;
                    }
                    try {
                        File out = new File(cacheDir, name);
                        out.getParentFile().mkdirs();
                        Files.write(out.toPath(), bytes(f));
                    } catch (IOException e) {
                        l.onFileFinished(DOWNLOAD, name, index, -1);
                        return;
                    }
                    // Progress jumps straight to 100 once the file is written. A real transfer
                    // reports its progress in steps as the data arrives.
                    l.onFileProgress(DOWNLOAD, 100, name);
                    l.onFileFinished(DOWNLOAD, name, index, 0);
                });
            }
            return 0;
        }

        private static byte[] bytes(JSONObject f) {
            String hex = f.getString("hex");
            if (hex == null) {
                return f.getString("text").getBytes(StandardCharsets.UTF_8);
            }
            byte[] b = new byte[hex.length() / 2];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
            }
            return b;
        }

        @Override
        public int cancelUpDownloadFile() {
            round.incrementAndGet();
            return 0;
        }

        @Override
        public void destroyP2pFileTransfer() {
            round.incrementAndGet();
            listener = null;
        }
    }
}
