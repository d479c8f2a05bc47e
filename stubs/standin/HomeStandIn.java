// Stand-in for the SDK's per-home service over the cloud stand-in (key homes; devices by their
// homeId; shared devices from key shares).
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

/**
 * Homes, members and devices come from standin.Cloud's in-memory state rather than a server
 * request, and answers still arrive later on the main looper through Answer.later.
 */
public class HomeStandIn {
    private final long homeId;

    public HomeStandIn(long homeId) {
        this.homeId = homeId;
    }

    static JSONArray members(JSONObject home) {
        return home.getJSONArray("members");
    }

    /** uid's member record in home, accepted or pending, or null. */
    static JSONObject member(JSONObject home, String uid) {
        for (Object m : members(home)) {
            if (uid.equals(((JSONObject) m).getString("uid"))) {
                return (JSONObject) m;
            }
        }
        return null;
    }

    /** The home with this id in which the signed-in user is a member; refuses otherwise. */
    public static JSONObject myHome(long homeId) {
        JSONObject h = Cloud.find("homes", "homeId", homeId);
        JSONObject m = h == null ? null : member(h, Answer.me());
        if (m == null || !m.getBooleanValue("accepted")) {
            throw Answer.refuse("HOME_NOT_EXIST", "home not found: " + homeId);
        }
        return h;
    }

    /** As myHome, but the signed-in user must be an admin there. */
    static JSONObject adminHome(long homeId) {
        JSONObject h = myHome(homeId);
        if (!member(h, Answer.me()).getBooleanValue("admin")) {
            throw Answer.refuse("PERMISSION_DENIED", "not an admin of home " + homeId);
        }
        return h;
    }

    static HomeBean bean(JSONObject h, boolean detail) {
        HomeBean b = new HomeBean();
        b.homeId = h.getLongValue("homeId");
        b.name = h.getString("name");
        b.geoName = h.getString("geoName");
        b.lon = h.getDoubleValue("lon");
        b.lat = h.getDoubleValue("lat");
        b.admin = member(h, Answer.me()).getBooleanValue("admin");
        if (detail) {
            for (Object d : Cloud.list("devices")) {
                if (b.homeId == ((JSONObject) d).getLongValue("homeId")) {
                    b.deviceList.add(Cloud.convert(d, DeviceBean.class));
                }
            }
            b.sharedDeviceList = ShareStandIn.received();
        }
        return b;
    }

    public void getHomeDetail(ITuyaHomeResultCallback cb) {
        Answer.later(() -> bean(myHome(homeId), true), cb::onSuccess, cb::onError);
    }

    public void updateHome(String name, double lon, double lat, String geoName, IResultCallback cb) {
        Answer.later(() -> {
            JSONObject h = adminHome(homeId);
            if (name == null || name.trim().isEmpty()) {
                throw Answer.refuse("HOME_NAME_EMPTY", "home name required");
            }
            return h.fluentPut("name", name).fluentPut("lon", lon).fluentPut("lat", lat).fluentPut("geoName", geoName);
        }, v -> {
            cb.onSuccess();
            TuyaHomeSdk.getHomeManagerInstance().tell(l -> l.onHomeInfoChanged(homeId));
        }, cb::onError);
    }
}
