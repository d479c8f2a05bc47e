// Stand-in for the SDK's home member service over the cloud stand-in's homes: a member with
// "accepted" false is a pending invitation.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.bean.MemberBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetMemberListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaMemberResultCallback;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.List;

public class MemberStandIn {

    private static MemberBean bean(JSONObject h, JSONObject m) {
        JSONObject u = Cloud.find("users", "uid", m.getString("uid"));
        MemberBean b = Cloud.convert(m, MemberBean.class);
        b.homeId = h.getLongValue("homeId");
        b.nickName = m.getString("name") != null ? m.getString("name") : u == null ? "" : u.getString("nickName");
        if (u != null) {
            b.account = u.getString("email") != null ? u.getString("email") : u.getString("mobile");
            b.headPic = u.getString("headPic");
        }
        return b;
    }

    public void queryMemberList(long homeId, ITuyaGetMemberListCallback cb) {
        Answer.later(() -> {
            JSONObject h = HomeStandIn.myHome(homeId);
            List<MemberBean> out = new ArrayList<>();
            HomeStandIn.members(h).forEach(m -> out.add(bean(h, (JSONObject) m)));
            return out;
        }, cb::onSuccess, cb::onError);
    }

    public void addMember(long homeId, String countryCode, String account, String name, boolean admin,
                          ITuyaMemberResultCallback cb) {
        Answer.later(() -> {
            JSONObject h = HomeStandIn.adminHome(homeId);
            // countryCode is ignored here, and the account is looked up without it. The SDK, by
            // contrast, sends the country code with the account.
            JSONObject u = UserStandIn.account(null, account);
            if (u == null) {
                throw Answer.refuse("USER_NOT_EXIST", "account not found: " + account);
            }
            if (HomeStandIn.member(h, u.getString("uid")) != null) {
                throw Answer.refuse("MEMBER_EXIST", "already a member");
            }
            JSONObject m = new JSONObject().fluentPut("memberId", Cloud.nextId()).fluentPut("uid", u.getString("uid"))
                    .fluentPut("name", name == null || name.isEmpty() ? null : name).fluentPut("admin", admin)
                    .fluentPut("accepted", false);
            HomeStandIn.members(h).add(m);
            return bean(h, m);
        }, cb::onSuccess, cb::onError);
    }

    public void removeMember(long memberId, IResultCallback cb) {
        Answer.later(() -> {
            String me = Answer.me();
            for (Object o : Cloud.list("homes")) {
                JSONObject h = (JSONObject) o;
                JSONObject m = null;
                for (Object x : HomeStandIn.members(h)) {
                    m = ((JSONObject) x).getLongValue("memberId") == memberId ? (JSONObject) x : m;
                }
                if (m == null) {
                    continue;
                }
                boolean self = me.equals(m.getString("uid"));
                long homeId = h.getLongValue("homeId");
                if (!self) {
                    HomeStandIn.adminHome(homeId);
                }
                if (m.getString("uid").equals(h.getString("ownerUid"))) {
                    throw Answer.refuse("PERMISSION_DENIED", "the owner cannot be removed");
                }
                HomeStandIn.members(h).remove(m);
                return self ? homeId : null;
            }
            throw Answer.refuse("MEMBER_NOT_EXIST", "member not found: " + memberId);
        }, homeId -> {
            cb.onSuccess();
            if (homeId != null) {
                TuyaHomeSdk.getHomeManagerInstance().tell(l -> l.onHomeRemoved(homeId));
            }
        }, cb::onError);
    }

    public void processInvitation(long homeId, boolean accept, IResultCallback cb) {
        Answer.later(() -> {
            JSONObject h = Cloud.find("homes", "homeId", homeId);
            JSONObject m = h == null ? null : HomeStandIn.member(h, Answer.me());
            if (m == null || m.getBooleanValue("accepted")) {
                throw Answer.refuse("INVITATION_NOT_EXIST", "no invitation to home " + homeId);
            }
            if (accept) {
                m.put("accepted", true);
            } else {
                HomeStandIn.members(h).remove(m);
            }
            return accept;
        }, joined -> {
            cb.onSuccess();
            if (joined) {
                TuyaHomeSdk.getHomeManagerInstance().tell(l -> l.onHomeAdded(homeId));
            }
        }, cb::onError);
    }
}
