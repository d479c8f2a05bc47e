// Stand-in for the SDK's device share service over the cloud stand-in's key shares: one record per
// sharer and receiver ({memberId, fromUid, toUid, devIds}), devices from key devices.
package standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.SharedUserInfoBean;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.ShareIdBean;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Supplier;

public class ShareStandIn {

    /** The devices shared to the signed-in user. */
    static List<DeviceBean> received() {
        String me = Answer.me();
        List<DeviceBean> out = new ArrayList<>();
        for (Object o : Cloud.list("shares")) {
            JSONObject s = (JSONObject) o;
            if (me.equals(s.getString("toUid"))) {
                for (Object id : s.getJSONArray("devIds")) {
                    JSONObject d = Cloud.find("devices", "devId", id);
                    if (d != null) {
                        out.add(Cloud.convert(d, DeviceBean.class));
                    }
                }
            }
        }
        return out;
    }

    /** The share record (from the signed-in user when outgoing, else to them) matching memberId and devId. */
    private static JSONObject share(boolean outgoing, Long memberId, String devId) {
        String me = Answer.me();
        for (Object o : Cloud.list("shares")) {
            JSONObject s = (JSONObject) o;
            if (me.equals(s.getString(outgoing ? "fromUid" : "toUid"))
                    && (memberId == null || memberId == s.getLongValue("memberId"))
                    && (devId == null || s.getJSONArray("devIds").contains(devId))) {
                return s;
            }
        }
        throw Answer.refuse("SHARE_NOT_EXIST", "share not found: " + (devId != null ? devId : memberId));
    }

    private static SharedUserInfoBean bean(JSONObject share, String uid) {
        JSONObject u = Cloud.find("users", "uid", uid);
        SharedUserInfoBean b = new SharedUserInfoBean();
        b.memberId = share.getLongValue("memberId");
        b.uid = uid;
        b.userName = u.getString("email") != null ? u.getString("email") : u.getString("mobile");
        b.remarkName = u.getString("nickName");
        b.iconUrl = u.getString("headPic");
        return b;
    }

    /** Runs a share change; on success tells the home listeners the new shared lists. */
    private static <T> void change(Supplier<T> work, java.util.function.Consumer<T> ok,
                                   java.util.function.BiConsumer<String, String> err) {
        Answer.later(work, v -> {
            ok.accept(v);
            TuyaHomeSdk.getHomeManagerInstance().tellShares();
        }, err);
    }

    private static Void dropDevice(JSONObject s, String devId) {
        s.getJSONArray("devIds").remove(devId);
        if (s.getJSONArray("devIds").isEmpty()) {
            Cloud.list("shares").remove(s);
        }
        return null;
    }

    public void addShare(long homeId, String countryCode, String userAccount, ShareIdBean ids, boolean autoSharing,
                         ITuyaResultCallback<SharedUserInfoBean> cb) {
        // countryCode and autoSharing are ignored, so only the listed devices are shared. In the
        // SDK, autoSharing also shares devices that are added to the home later.
        change(() -> {
            String me = Answer.me();
            HomeStandIn.myHome(homeId);
            JSONObject to = UserStandIn.account(null, userAccount);
            if (to == null || me.equals(to.getString("uid"))) {
                throw Answer.refuse("USER_NOT_EXIST", "cannot share with " + userAccount);
            }
            for (String id : ids.devIds) {
                JSONObject d = Cloud.find("devices", "devId", id);
                if (d == null || d.getLongValue("homeId") != homeId) {
                    throw Answer.refuse("DEVICE_NOT_EXIST", "device not found: " + id);
                }
            }
            JSONObject s = null;
            for (Object o : Cloud.list("shares")) {
                JSONObject x = (JSONObject) o;
                s = me.equals(x.getString("fromUid")) && to.getString("uid").equals(x.getString("toUid")) ? x : s;
            }
            if (s == null) {
                s = new JSONObject().fluentPut("memberId", Cloud.nextId()).fluentPut("fromUid", me)
                        .fluentPut("toUid", to.getString("uid")).fluentPut("devIds", new JSONArray());
                Cloud.list("shares").add(s);
            }
            for (String id : ids.devIds) {
                if (!s.getJSONArray("devIds").contains(id)) {
                    s.getJSONArray("devIds").add(id);
                }
            }
            return bean(s, to.getString("uid"));
        }, cb::onSuccess, cb::onError);
    }

    public void queryDevShareUserList(String devId, ITuyaResultCallback<List<SharedUserInfoBean>> cb) {
        Answer.later(() -> {
            String me = Answer.me();
            if (Cloud.find("devices", "devId", devId) == null) {
                throw Answer.refuse("DEVICE_NOT_EXIST", "device not found: " + devId);
            }
            List<SharedUserInfoBean> out = new ArrayList<>();
            for (Object o : Cloud.list("shares")) {
                JSONObject s = (JSONObject) o;
                if (me.equals(s.getString("fromUid")) && s.getJSONArray("devIds").contains(devId)) {
                    out.add(bean(s, s.getString("toUid")));
                }
            }
            return out;
        }, cb::onSuccess, cb::onError);
    }

    public void disableDevShare(String devId, long memberId, IResultCallback cb) {
        change(() -> dropDevice(share(true, memberId, devId), devId), v -> cb.onSuccess(), cb::onError);
    }

    public void removeReceivedDevShare(String devId, IResultCallback cb) {
        change(() -> dropDevice(share(false, null, devId), devId), v -> cb.onSuccess(), cb::onError);
    }

    public void removeReceivedUserShare(long memberId, IResultCallback cb) {
        change(() -> Cloud.list("shares").remove(share(false, memberId, null)), v -> cb.onSuccess(), cb::onError);
    }

    public void queryShareDevFromInfo(String devId, ITuyaResultCallback<SharedUserInfoBean> cb) {
        Answer.later(() -> {
            JSONObject s = share(false, null, devId);
            return bean(s, s.getString("fromUid"));
        }, cb::onSuccess, cb::onError);
    }
}
