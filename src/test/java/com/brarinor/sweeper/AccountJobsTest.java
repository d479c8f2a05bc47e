/*
 * Drives the plugin's account jobs through call, which takes a method name plus key, value pairs,
 * then checks both the answer map and the Cloud state the job changed. A successful job answers a
 * result map with success true, and a failure answers success false with an errorMsg; OK and
 * failed build these shapes. Verify codes are read back from Cloud state rather than assumed, and
 * sign-in uses the seeded accounts. The last group pins the defaults and parsing rules that the
 * per-job tests rely on.
 */
package com.brarinor.sweeper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.brarinor.sweeper.util.log.Logger;
import com.tuya.smart.android.common.utils.L;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;

import standin.Cloud;

/** Issue 3: account, profile, push, voice assistants and debug logging, through TuyaPlugin. */
public class AccountJobsTest extends AppHarness {
    /**
     * Expected answer of every job that succeeds without returning data.
     */
    private static final Map<String, Object> OK = map("result", map("success", true));

    private Object loginAlice() {
        return call("loginWithEmail", "countryCode", "86", "email", "alice@example.com", "passwd", "Alice#2024");
    }

    /**
     * Expected answer of a failed job: success false and the given errorMsg, with no data key.
     */
    private static Map<String, Object> failed(String errorMsg) {
        return map("result", map("success", false, "errorMsg", errorMsg));
    }

    // --- one test per job ---

    @Test
    public void setDebugModeForwardsAvLoggerLinesOnlyWhenOn() throws Exception {
        File file = new File(activity.getFilesDir(), "log/app.log");
        // The same two lines open and close this test, so logging setup from another test neither
        // carries in nor carries out.
        Logger.getLogger().initSaveStrategy(null, false);
        L.setLogInterception(0, null);
        assertEquals(OK, call("setDebugMode", "mode", false));
        L.e("Sdk", "off line");
        assertFalse(file.exists());

        assertEquals(OK, call("setDebugMode", "mode", true));
        // Files.readAllBytes throws when mode true has not created the file, which also fails the
        // test.
        String text = new String(Files.readAllBytes(file.toPath()));
        assertTrue(text.contains("TuyaAvLogger upload interval 10 s"));
        Logger.getLogger().initSaveStrategy(null, false);
        L.setLogInterception(0, null);
    }

    @Test
    public void registerNeedsTheSentCodeAndCreatesTheFirstHome() {
        String email = "dave@example.com";
        // A code is sent first so that Cloud state holds the real code, and a fixed code given in
        // its place must still be refused.
        assertEquals(OK, call("sendVerifyCodeWithUserName", "countryCode", "49", "userName", email, "type", 1));
        assertEquals(failed("wrong verification code"),
                call("registerAccountWithEmail", "countryCode", "49", "email", email, "passwd", "Dave#2024", "code", "000000"));
        String code = Cloud.state().getString("verifyCode");
        assertEquals(OK, call("registerAccountWithEmail", "countryCode", "49", "email", email, "passwd", "Dave#2024", "code", code));

        // A new account is signed in straight after registering and starts with no devices.
        Map<String, Object> info = body(call("getUserInfo"));
        assertEquals(email, info.get("email"));
        assertEquals(true, info.get("isLogin"));
        assertEquals(0, info.get("deviceCount"));
    }

    @Test
    public void checkCodeAcceptsOnlyTheSentCode() {
        // Checking before any code was sent to this user name must fail, whatever code Cloud state
        // holds.
        assertEquals(failed("wrong verification code"), call("checkCodeWithUserName",
                "userName", "bob@example.com", "code", Cloud.state().getString("verifyCode"), "type", 3));
        call("sendVerifyCodeWithUserName", "userName", "bob@example.com", "type", 3);
        assertEquals(OK, call("checkCodeWithUserName",
                "userName", "bob@example.com", "code", Cloud.state().getString("verifyCode"), "type", 3));
    }

    @Test
    public void loginWithEmailRefusesAWrongPasswordAndSignsInWithTheRightOne() {
        assertEquals(failed("wrong password"),
                call("loginWithEmail", "countryCode", "86", "email", "alice@example.com", "passwd", "nope"));
        assertEquals(map("result", false), call("isLogin"));
        Map<String, Object> ok = body(loginAlice());
        assertEquals(true, ok.get("success"));
        // data comes back as a JSON string, which is parsed here to read the uid.
        assertEquals("u-alice", JSON.parseObject((String) ok.get("data")).getString("uid"));
        assertEquals(map("result", true), call("isLogin"));
    }

    @Test
    public void loginByPhoneReadsTheCountryCodeUnderCode() {
        assertEquals(true, body(call("login", "code", "1", "account", "4155550123", "password", "Bob#2024")).get("success"));
        // Cloud.uid confirms that the phone account itself signed in, not merely that login
        // answered success.
        assertEquals("u-bob", Cloud.uid);
    }

    @Test
    public void resetEmailPasswordChangesThePassword() {
        // The code is read back from Cloud state, and type 3 is the kind that resetEmailPassword
        // accepts in this test.
        call("sendVerifyCodeWithUserName", "countryCode", "86", "userName", "alice@example.com", "type", 3);
        assertEquals(OK, call("resetEmailPassword", "countryCode", "86", "email", "alice@example.com",
                "emailCode", Cloud.state().getString("verifyCode"), "passwd", "Spring#2025"));
        // After the reset the old password must fail; the new one is tried without countryCode and
        // relies on the 86 default.
        assertEquals(failed("wrong password"), loginAlice());
        assertEquals(true, body(call("loginWithEmail", "email", "alice@example.com", "passwd", "Spring#2025")).get("success"));
    }

    @Test
    public void logoutSignsOutAndDropsThePushToken() {
        loginAlice();
        // The token is stored under the user's uid in Cloud's pushTokens map, and logout must
        // clear that entry.
        assertEquals(OK, call("bindFirebaseToken", "token", "fcm-token-1"));
        assertEquals("fcm-token-1", Cloud.map("pushTokens").getJSONObject("u-alice").getString("token"));
        assertEquals(OK, call("logout"));
        assertEquals(map("result", false), call("isLogin"));
        assertNull(Cloud.map("pushTokens").get("u-alice"));
    }

    @Test
    public void bindFirebaseTokenIsRefusedWhenSignedOut() {
        assertEquals(failed("not logged in"), call("bindFirebaseToken", "token", "fcm-token-1"));
    }

    @Test
    public void cancelAccountRemovesTheAccount() {
        loginAlice();
        // After cancelling, the same login answers account not found rather than wrong password,
        // which shows the account itself is gone.
        assertEquals(OK, call("cancelAccount"));
        assertEquals(map("result", false), call("isLogin"));
        assertEquals(failed("account not found"), loginAlice());
    }

    @Test
    public void profileChangesShowInGetUserInfo() throws Exception {
        loginAlice();
        assertEquals(OK, call("updateNickName", "nickName", "Ally"));
        // An empty temp file is enough for the upload to succeed, while the same path with ".gone"
        // added must fail.
        File avatar = File.createTempFile("avatar", ".png");
        assertEquals(OK, call("uploadUserAvatar", "filePath", avatar.getPath()));
        assertEquals(failed("avatar file not found"), call("uploadUserAvatar", "filePath", avatar.getPath() + ".gone"));
        // updateUserInfo must succeed after both changes, and getUserInfo must then show them.
        assertEquals(OK, call("updateUserInfo"));

        Map<String, Object> info = body(call("getUserInfo"));
        assertEquals("Ally", info.get("nickName"));
        assertEquals(avatar.toURI().toString(), info.get("headPic"));
        // deviceCount must equal the number of devices in Cloud whose homeId is 1001.
        long own = Cloud.list("devices").stream().filter(d -> ((Map<?, ?>) d).get("homeId").equals(1001)).count();
        assertEquals((int) own, info.get("deviceCount"));
    }

    @Test
    public void getUserInfoAndUpdateUserInfoFailWhenSignedOut() {
        // When signed out, getUserInfo fails with an empty errorMsg, while updateUserInfo names
        // the reason.
        assertEquals(map("result", map("success", false, "errorMsg", "")), call("getUserInfo"));
        assertEquals(failed("not logged in"), call("updateUserInfo"));
    }

    @Test
    public void getCityCodeListListsTheSeedsCountries() {
        // data is a JSON string. Once parsed it must equal Cloud's countries list in the same
        // order, with "86" first.
        JSONArray list = JSON.parseArray((String) body(call("getCityCodeList")).get("data"));
        assertEquals(Cloud.list("countries"), list);
        assertEquals("86", list.getJSONObject(0).getString("code"));
    }

    @Test
    public void assistantsLinkTheSignedInUsersHome() {
        assertEquals(failed("not logged in"), call("goAlexaLink"));
        loginAlice();
        // getUserInfo runs before linking and its answer is not checked. Both assistant links must
        // then record home 1001 on the Cloud user.
        call("getUserInfo");
        assertEquals(OK, call("goAlexaLink"));
        assertEquals(OK, call("goGoogleAssitantLink"));
        assertEquals(Map.of("alexa", 1001L, "google", 1001L), Cloud.user().getJSONObject("links"));
    }

    // --- rules the jobs rest on ---

    @Test
    public void emailCallsDefaultTheCountryCodeTo86() {
        // Bob's account is under "1": without countryCode, "86" is asked and the account is not found
        assertEquals(failed("account not found"), call("loginWithEmail", "email", "bob@example.com", "passwd", "Bob#2024"));
        assertEquals(true, body(call("loginWithEmail", "email", "alice@example.com", "passwd", "Alice#2024")).get("success"));
    }

    @Test
    public void loginIgnoresCountryCodeAndDefaultsItsCodeTo86() {
        // login ignores countryCode, so code defaults to 86 and the account under "1" is not
        // found, while an 86 account signs in with no code given.
        assertEquals(failed("account not found"),
                call("login", "countryCode", "1", "account", "4155550123", "password", "Bob#2024"));
        assertEquals(true, body(call("login", "account", "13800138000", "password", "Alice#2024")).get("success"));
    }

    @Test
    public void resultMapPutsErrorMsgOnlyOnFailureAndDataLast() {
        // resultMap answers success and adds errorMsg only on failure, where null becomes an empty
        // string, and the given data follows. On success the message argument is dropped.
        assertEquals(map("result", map("success", true, "data", "x")),
                com.brarinor.sweeper.tuya.TYApiHandler.INSTANCE.resultMap(true, "ignored", map("data", "x")));
        assertEquals(map("result", map("success", false, "errorMsg", "")),
                com.brarinor.sweeper.tuya.TYApiHandler.INSTANCE.resultMap(false, null, map()));
    }

    @Test
    public void malformedArgumentsAreAnsweredAsErrors() {
        // sendVerifyCodeWithUserName has no default for type
        assertTrue(String.valueOf(call("sendVerifyCodeWithUserName", "userName", "a@b.c")).startsWith("error "));
        // A missing userName, unlike a missing type, comes back as a normal failed result rather
        // than an error string.
        assertEquals(failed("userName required"), call("sendVerifyCodeWithUserName", "type", 1));
        assertEquals(failed("account not found"), call("resetEmailPassword", "email", "alice@example.com",
                "emailCode", "1", "passwd", "Spring#2025"));
    }
}
