// Stand-in for the SDK's home manager: lists and creates the signed-in user's homes in the cloud
// stand-in and tells the registered listeners about home, invitation and share changes.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.function.Consumer;

public class HomeManagerStandIn {
    private final List<ITuyaHomeChangeListener> listeners = new CopyOnWriteArrayList<>();

    public void queryHomeList(ITuyaGetHomeListCallback cb) {
        Answer.later(() -> {
            List<HomeBean> homes = new ArrayList<>();
            String me = Answer.me();
            for (Object h : Cloud.list("homes")) {
                JSONObject m = HomeStandIn.member((JSONObject) h, me);
                if (m != null && m.getBooleanValue("accepted")) {
                    homes.add(HomeStandIn.bean((JSONObject) h, false));
                }
            }
            return homes;
        }, cb::onSuccess, cb::onError);
    }

    public void createHome(String name, double lon, double lat, String geoName, List<String> rooms,
                           ITuyaHomeResultCallback cb) {
        Answer.later(() -> {
            String me = Answer.me();
            if (name == null || name.trim().isEmpty()) {
                throw Answer.refuse("HOME_NAME_EMPTY", "home name required");
            }
            JSONObject owner = new JSONObject().fluentPut("memberId", Cloud.nextId()).fluentPut("uid", me)
                    .fluentPut("admin", true).fluentPut("accepted", true);
            JSONObject h = new JSONObject().fluentPut("homeId", Cloud.nextId()).fluentPut("name", name)
                    .fluentPut("geoName", geoName).fluentPut("lon", lon).fluentPut("lat", lat)
                    .fluentPut("rooms", rooms).fluentPut("ownerUid", me)
                    .fluentPut("members", new JSONArray().fluentAdd(owner));
            Cloud.list("homes").add(h);
            return HomeStandIn.bean(h, true);
        }, b -> {
            cb.onSuccess(b);
            tell(l -> l.onHomeAdded(b.homeId));
        }, cb::onError);
    }

    public void registerTuyaHomeChangeListener(ITuyaHomeChangeListener l) {
        listeners.add(l);
        tellInvitations();
    }

    public void unRegisterTuyaHomeChangeListener(ITuyaHomeChangeListener l) {
        listeners.remove(l);
    }

    /** Tells each listener, later on the main looper, as a pushed cloud message would arrive. */
    void tell(Consumer<ITuyaHomeChangeListener> event) {
        Cloud.post(() -> listeners.forEach(event));
    }

    /** Tells the listeners of each home that invited the signed-in user and awaits an answer. */
    void tellInvitations() {
        if (Cloud.uid == null) {
            return;
        }
        for (Object o : Cloud.list("homes")) {
            JSONObject h = (JSONObject) o;
            JSONObject m = HomeStandIn.member(h, Cloud.uid);
            if (m != null && !m.getBooleanValue("accepted")) {
                tell(l -> l.onHomeInvite(h.getLongValue("homeId"), h.getString("name")));
            }
        }
    }

    /** Tells the listeners the signed-in user's shared device and group lists after a share change. */
    void tellShares() {
        List<DeviceBean> shared = ShareStandIn.received();
        tell(l -> {
            l.onSharedDeviceList(shared);
            l.onSharedGroupList(new ArrayList<>());
        });
    }
}
