/*
 * Covers the plugin's home jobs through channel calls: homes, members, device sharing and
 * messages. Each test logs in with one of two seeded accounts, then checks the replies, the events
 * pushed to Dart and the home id that TYApiHandler keeps. Order inside a test matters: several
 * jobs only work after getGroupList has recorded the current home or found shared devices, and
 * later calls read state that earlier ones changed. The first group runs each job along its normal
 * path plus one refusal. The second pins down the rules they rest on, such as falling back to the
 * stored home id and how missing or wrongly typed arguments are answered.
 */
package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.brarinor.sweeper.tuya.TYApiHandler;

import java.util.List;
import java.util.Map;

import org.junit.Test;

/** Issue 4: homes, members, device sharing and messages, through TuyaPlugin. */
public class HomeJobsTest extends AppHarness {
    /**
     * The reply most jobs give on success: {result={success=true}}.
     */
    private static final Map<String, Object> OK = map("result", map("success", true));

    private void login(String email, String passwd, String countryCode) {
        // A country code is sent along with the credentials, and each account uses its own.
        call("loginWithEmail", "countryCode", countryCode, "email", email, "passwd", passwd);
    }

    private void alice() {
        login("alice@example.com", "Alice#2024", "86");
    }

    private void bob() {
        login("bob@example.com", "Bob#2024", "1");
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> body, String key) {
        return (List<Map<String, Object>>) body.get(key);
    }

    private static JSONArray data(Object reply) {
        // Member, share and message lists arrive as a JSON string under "data".
        return JSON.parseArray((String) body(reply).get("data"));
    }

    // --- one test per job ---

    @Test
    public void getGroupListAnswersHomesDevicesAndTellsThePendingInvitation() {
        alice();
        Map<String, Object> b = body(call("getGroupList"));
        assertEquals("Alice's Home", list(b, "list").get(0).get("name"));
        // getGroupList stores the first home's id, 1001, on TYApiHandler, and later calls made
        // without homeId rely on it.
        assertEquals(1001L, TYApiHandler.INSTANCE.getHomeId());
        assertTrue(list(b, "deviceList").stream().allMatch(d -> "1001".equals(d.get("homeId"))));
        // The pending invitation to home 1002 is pushed as didAddHome, carrying its id and name.
        assertEquals(Map.of("homeId", 1002L, "name", "Bob's Flat"), events("didAddHome").get(0));

        bob();
        b = body(call("getGroupList"));
        // The second account sees the plug shared from home 1002, with homeId given as a string.
        assertEquals("vdev_plug", list(b, "shareDeviceList").get(0).get("devId"));
        assertEquals("1002", list(b, "shareDeviceList").get(0).get("homeId"));
    }

    @Test
    public void getGroupDeviceListFallsBackToTheKnownHome() {
        alice();
        call("getGroupList");
        Map<String, Object> b = body(call("getGroupDeviceList"));
        // Without homeId the reply equals the one for home 1001, stored by getGroupList; home
        // 1002, which this account has not joined, is refused.
        assertEquals(body(call("getGroupDeviceList", "homeId", 1001)), b);
        assertTrue(list(b, "deviceList").size() > 0);
        assertEquals(false, body(call("getGroupDeviceList", "homeId", 1002)).get("success"));
    }

    @Test
    public void reviseGroupNameShowsInTheNextList() {
        alice();
        // This job nests result=true under result instead of success, and it refuses an empty
        // name.
        assertEquals(map("result", map("result", true)), call("reviseGroupName", "homeId", 1001, "name", "Lake House"));
        assertEquals("Lake House", list(body(call("getGroupList")), "list").get(0).get("name"));
        assertEquals(false, body(call("reviseGroupName", "homeId", 1001, "name", "")).get("success"));
    }

    @Test
    public void membersAreListedAddedAndRemoved() {
        alice();
        // Home 1001 starts with two members. Adding the second account succeeds, and an unknown
        // account is refused with an errorMsg naming it. After member 2002 is removed, the two
        // uids below remain.
        assertEquals(2, data(call("getGroupMemberList", "homeId", 1001)).size());
        assertEquals(true, body(call("addGroupMember", "homeId", 1001, "account", "bob@example.com", "name", "Bob")).get("success"));
        assertEquals(map("result", map("success", false, "errorMsg", "account not found: nobody@example.com")),
                call("addGroupMember", "homeId", 1001, "account", "nobody@example.com"));
        assertEquals(OK, call("removeGroupMember", "memberId", 2002));
        JSONArray members = data(call("getGroupMemberList", "homeId", 1001));
        assertEquals(List.of("u-alice", "u-bob"), members.stream().map(m -> ((JSONObject) m).getString("uid")).toList());
    }

    @Test
    public void joinFamilyAcceptsTheInvitation() {
        alice();
        // Accepting the invitation to 1002 makes it a second home in the group list.
        assertEquals(OK, call("joinFamily", "homeId", 1002, "accept", true));
        assertEquals(2, list(body(call("getGroupList")), "list").size());
    }

    @Test
    public void leaveGroupDropsTheSharersDevices() {
        bob();
        call("getGroupList");
        // Leaving as member 3001 empties the shared device list, and leaving again is refused.
        assertEquals(OK, call("leaveGroup", "memberId", 3001));
        assertEquals(List.of(), list(body(call("getGroupList")), "shareDeviceList"));
        assertEquals(false, body(call("leaveGroup", "memberId", 3001)).get("success"));
    }

    @Test
    public void clickShareDeviceAddsAShareMember() {
        alice();
        // homeId goes as a string here; sharing an unknown device is refused.
        Map<String, Object> b = body(call("clickShareDevice", "homeId", "1001", "deviceID", "vdev_sweeper_p2p", "userAccount", "bob@example.com"));
        assertEquals(true, b.get("success"));
        JSONArray users = data(call("getDeviceShareMemberList", "devId", "vdev_sweeper_p2p"));
        // The new share member is listed under userName as the account just given.
        assertEquals("bob@example.com", users.getJSONObject(0).getString("userName"));
        assertEquals(false, body(call("clickShareDevice", "homeId", "1001", "deviceID", "nope", "userAccount", "bob@example.com")).get("success"));
    }

    @Test
    public void removeDeviceShareMemberStopsTheShare() {
        alice();
        // Removing share member 3001 from the plug leaves the plug with no share members.
        assertEquals(OK, call("removeDeviceShareMember", "devId", "vdev_plug", "memberId", 3001));
        assertEquals(0, data(call("getDeviceShareMemberList", "devId", "vdev_plug")).size());
    }

    @Test
    public void removeDeviceShareDropsAReceivedDeviceAndTellsDart() {
        bob();
        call("getGroupList");
        assertEquals(OK, call("removeDeviceShare", "devId", "vdev_plug"));
        // Both didUpdateShreInfo events pushed during this test carry true.
        assertEquals(List.of(true, true), events("didUpdateShreInfo"));
    }

    @Test
    public void queryShareDevFromInfoNamesTheSharer() {
        bob();
        assertEquals(map("result", map("success", true, "devId", "vdev_plug", "remarkName", "Alice")),
                call("queryShareDevFromInfo", "devId", "vdev_plug"));
        assertEquals(map("result", map("success", false, "errorMsg", "", "devId", "0", "remarkName", "")),
                call("queryShareDevFromInfo"));
    }

    @Test
    public void messagesAreListedByTypeAndSourceAndMarkedRead() {
        alice();
        // requestMessageNew reports which kinds have new messages: only alarm, at first.
        assertEquals(map("alarm", true, "family", false, "notification", false),
                JSON.parseObject((String) body(call("requestMessageNew")).get("data")));
        // Offset 1 with limit 1 gives a page starting at m3, while totalCount still reports all 3
        // messages of type 1.
        JSONObject page = JSON.parseObject((String) body(call("getMessageListByMsgType", "offset", 1, "limit", 1, "msgType", 1)).get("data"));
        assertEquals(3, page.getIntValue("totalCount"));
        assertEquals("m3", page.getJSONArray("datas").getJSONObject(0).getString("id"));
        JSONObject bySrc = JSON.parseObject((String) body(call("getMessageListByMsgSrcId", "offset", 0, "limit", 10, "msgSrcId", "vdev_sweeper_transfer")).get("data"));
        // Messages from the sweeper are m1 and m2, in that order.
        assertEquals(List.of("m1", "m2"), bySrc.getJSONArray("datas").stream().map(m -> ((JSONObject) m).getString("id")).toList());
        assertEquals(5, data(call("getMessageList")).size());
        // After the listings, alarm no longer reports new messages, so listing marks them read.
        assertEquals(false, JSON.parseObject((String) body(call("requestMessageNew")).get("data")).get("alarm"));
    }

    // --- rules the jobs rest on ---

    @Test
    public void addGroupMemberFallsBackToTheKnownHome() {
        alice();
        // The home id is set directly instead of through getGroupList. addGroupMember without
        // homeId then uses it, and it also accepts a phone number as the account.
        TYApiHandler.INSTANCE.setHomeId(1001L);
        assertEquals(true, body(call("addGroupMember", "account", "4155550123")).get("success"));
        assertEquals(3, data(call("getGroupMemberList", "homeId", 1001)).size());
    }

    @Test
    public void getGroupMemberListWithoutHomeIdIsAnsweredAsAnError() {
        alice();
        // getGroupMemberList has no such fallback: without homeId the call fails as an error
        // reply, and the session stays logged in.
        assertTrue(String.valueOf(call("getGroupMemberList")).startsWith("error "));
        assertEquals(map("result", true), call("isLogin"));
    }

    @Test
    public void declinedInvitationIsDropped() {
        alice();
        // joinFamily without accept declines and still succeeds. The invitation is then dropped,
        // so a later call fails even with accept given as the string "true".
        assertEquals(OK, call("joinFamily", "homeId", 1002));
        assertEquals(false, body(call("joinFamily", "homeId", 1002, "accept", "true")).get("success"));
    }

    @Test
    public void didUpdateShreInfoFollowsTheSharedCounts() {
        alice();
        call("getGroupList");
        call("clickShareDevice", "homeId", "1001", "deviceID", "vdev_sweeper_p2p", "userAccount", "bob@example.com");
        // Alice's one shared device is unchanged (false); no shared group and one shared device (true).
        assertEquals(List.of(false, true), events("didUpdateShreInfo"));
    }

    @Test
    public void shareCallsRefuseUnknownIds() {
        alice();
        // Each call is refused with success false: an unknown member id 9, an unknown device, and
        // removing a received share from the account that owns the plug.
        assertEquals(false, body(call("removeDeviceShareMember", "devId", "vdev_plug", "memberId", 9)).get("success"));
        assertEquals(false, body(call("getDeviceShareMemberList", "devId", "nope")).get("success"));
        assertEquals(false, body(call("removeDeviceShare", "devId", "vdev_plug")).get("success"));
    }
}
