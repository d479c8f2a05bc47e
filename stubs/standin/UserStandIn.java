// Stand-in for the SDK's user service (a sign-in service): accounts, codes, profile, session,
// all kept in the seeded cloud (standin.Cloud, keys users, verifyCode, countries, domains).
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.user.api.IBooleanCallback;
import com.tuya.smart.android.user.api.ILoginCallback;
import com.tuya.smart.android.user.api.ILogoutCallback;
import com.tuya.smart.android.user.api.IQurryDomainCallback;
import com.tuya.smart.android.user.api.IReNickNameCallback;
import com.tuya.smart.android.user.api.IRegisterCallback;
import com.tuya.smart.android.user.api.IResetPasswordCallback;
import com.tuya.smart.android.user.api.IWhiteListCallback;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.android.user.bean.WhiteList;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.io.File;
import java.util.StringJoiner;

import static standin.Answer.refuse;

/**
 * Keeps accounts, sent codes and the session in the seeded local cloud instead of on the SDK's
 * server; Cloud.uid marks who is signed in, and each call answers later through Answer.later, with
 * a refuse error in place of a server error.
 */
public class UserStandIn {

    /** The account whose email or mobile is name (and whose phone code is countryCode, unless null). */
    static JSONObject account(String countryCode, String name) {
        for (Object o : Cloud.list("users")) {
            JSONObject u = (JSONObject) o;
            boolean named = name != null && !name.isEmpty()
                    && (name.equals(u.getString("email")) || name.equals(u.getString("mobile")));
            if (named && (countryCode == null || countryCode.equals(u.getString("phoneCode")))) {
                return u;
            }
        }
        return null;
    }

    private static JSONObject existing(String countryCode, String name) {
        JSONObject u = account(countryCode, name);
        if (u == null) {
            throw refuse("USER_NOT_EXIST", "account not found");
        }
        return u;
    }

    /** Uses up the code "sent" to name; refuses a wrong or unsent one. */
    private static void takeCode(String name, String code) {
        if (code == null || !code.equals(Cloud.map("sentCodes").getString(name))) {
            throw refuse("VERIFY_CODE_WRONG", "wrong verification code");
        }
        Cloud.map("sentCodes").remove(name);
    }

    private static User signIn(JSONObject u) {
        Cloud.uid = u.getString("uid");
        TuyaHomeSdk.getHomeManagerInstance().tellInvitations();
        return Cloud.convert(u, User.class);
    }

    private static User login(String countryCode, String name, String passwd) {
        JSONObject u = existing(countryCode, name);
        if (!u.getString("password").equals(passwd)) {
            throw refuse("USER_PASSWD_WRONG", "wrong password");
        }
        return signIn(u);
    }

    private static User loginByCode(String countryCode, String name, String code) {
        JSONObject u = existing(countryCode, name);
        takeCode(name, code);
        return signIn(u);
    }

    private static User register(String countryCode, String field, String name, String passwd, String code) {
        if (account(countryCode, name) != null) {
            throw refuse("USER_EXIST", "account already exists");
        }
        if (passwd == null || passwd.length() < 6) {
            throw refuse("PASSWORD_INVALID", "password too short");
        }
        takeCode(name, code);
        JSONObject u = new JSONObject().fluentPut("uid", "u" + Cloud.nextId()).fluentPut(field, name)
                .fluentPut("username", name).fluentPut("phoneCode", countryCode).fluentPut("password", passwd)
                .fluentPut("nickName", name.split("@")[0]).fluentPut("headPic", "");
        Cloud.list("users").add(u);
        return signIn(u);
    }

    private static Void reset(String countryCode, String name, String code, String passwd) {
        JSONObject u = existing(countryCode, name);
        takeCode(name, code);
        if (passwd == null || passwd.length() < 6) {
            throw refuse("PASSWORD_INVALID", "password too short");
        }
        u.put("password", passwd);
        return null;
    }

    /**
     * No message is sent, unlike the SDK, which sends the code by SMS or email: the seed's fixed
     * verifyCode is recorded for userName, and region, countryCode and type are ignored.
     */
    public void sendVerifyCodeWithUserName(String userName, String region, String countryCode, int type,
                                           IResultCallback cb) {
        Answer.later(() -> {
            if (userName == null || userName.isEmpty()) {
                throw refuse("USER_NAME_EMPTY", "userName required");
            }
            return Cloud.map("sentCodes").put(userName, Cloud.state().getString("verifyCode"));
        }, v -> cb.onSuccess(), cb::onError);
    }

    /**
     * Checking leaves the recorded code in place, so register, login or reset can still use it up
     * once; region, countryCode and type are ignored here.
     */
    public void checkCodeWithUserName(String userName, String region, String countryCode, String code, int type,
                                      IResultCallback cb) {
        Answer.later(() -> {
            if (code == null || !code.equals(Cloud.map("sentCodes").getString(userName))) {
                throw refuse("VERIFY_CODE_WRONG", "wrong verification code");
            }
            return null;
        }, v -> cb.onSuccess(), cb::onError);
    }

    public void registerAccountWithEmail(String countryCode, String email, String passwd, String code,
                                         IRegisterCallback cb) {
        Answer.later(() -> register(countryCode, "email", email, passwd, code), cb::onSuccess, cb::onError);
    }

    public void registerAccountWithPhone(String countryCode, String phone, String passwd, String code,
                                         IRegisterCallback cb) {
        Answer.later(() -> register(countryCode, "mobile", phone, passwd, code), cb::onSuccess, cb::onError);
    }

    public void loginWithEmail(String countryCode, String email, String passwd, ILoginCallback cb) {
        Answer.later(() -> login(countryCode, email, passwd), cb::onSuccess, cb::onError);
    }

    public void loginWithPhonePassword(String countryCode, String phone, String passwd, ILoginCallback cb) {
        Answer.later(() -> login(countryCode, phone, passwd), cb::onSuccess, cb::onError);
    }

    public void loginWithEmailCode(String countryCode, String email, String code, ILoginCallback cb) {
        Answer.later(() -> loginByCode(countryCode, email, code), cb::onSuccess, cb::onError);
    }

    public void loginWithPhone(String countryCode, String phone, String code, ILoginCallback cb) {
        Answer.later(() -> loginByCode(countryCode, phone, code), cb::onSuccess, cb::onError);
    }

    public void resetEmailPassword(String countryCode, String email, String code, String passwd,
                                   IResetPasswordCallback cb) {
        Answer.later(() -> reset(countryCode, email, code, passwd), v -> cb.onSuccess(), cb::onError);
    }

    public void resetPhonePassword(String countryCode, String phone, String code, String passwd,
                                   IResetPasswordCallback cb) {
        Answer.later(() -> reset(countryCode, phone, code, passwd), v -> cb.onSuccess(), cb::onError);
    }

    public void logout(ILogoutCallback cb) {
        Answer.later(() -> {
            Answer.me();
            return Cloud.uid = null;
        }, v -> cb.onSuccess(), cb::onError);
    }

    public void touristLogOut(ILogoutCallback cb) {
        logout(cb);
    }

    public void cancelAccount(IResultCallback cb) {
        Answer.later(() -> {
            String me = Answer.me();
            Cloud.list("users").removeIf(u -> me.equals(((JSONObject) u).getString("uid")));
            Cloud.list("homes").removeIf(h -> me.equals(((JSONObject) h).getString("ownerUid")));
            Cloud.list("homes").forEach(h -> ((JSONObject) h).getJSONArray("members")
                    .removeIf(m -> me.equals(((JSONObject) m).getString("uid"))));
            Cloud.list("shares").removeIf(s -> me.equals(((JSONObject) s).getString("fromUid"))
                    || me.equals(((JSONObject) s).getString("toUid")));
            return Cloud.uid = null;
        }, v -> cb.onSuccess(), cb::onError);
    }

    public void updateNickName(String nickName, IReNickNameCallback cb) {
        Answer.later(() -> {
            JSONObject u = Cloud.user();
            if (nickName == null || nickName.trim().isEmpty()) {
                throw refuse("NICKNAME_EMPTY", "nickname required");
            }
            return u.put("nickName", nickName);
        }, v -> cb.onSuccess(), cb::onError);
    }

    /**
     * No upload happens, unlike the SDK, which sends the image to its cloud: the local file's URI
     * is stored as headPic.
     */
    public void uploadUserAvatar(File file, IBooleanCallback cb) {
        Answer.later(() -> {
            JSONObject u = Cloud.user();
            if (file == null || !file.isFile()) {
                throw refuse("FILE_NOT_EXIST", "avatar file not found");
            }
            return u.put("headPic", file.toURI().toString());
        }, v -> cb.onSuccess(), cb::onError);
    }

    public void updateUserInfo(IResultCallback cb) {
        Answer.later(Cloud::user, v -> cb.onSuccess(), cb::onError);
    }

    public User getUser() {
        JSONObject u = Cloud.uid == null ? null : Cloud.find("users", "uid", Cloud.uid);
        return u == null ? null : Cloud.convert(u, User.class);
    }

    public boolean isLogin() {
        return getUser() != null;
    }

    public void getWhiteListWhoCanSendMobileCodeSuccess(IWhiteListCallback cb) {
        Answer.later(() -> {
            StringJoiner codes = new StringJoiner(",");
            Cloud.list("countries").forEach(c -> {
                if (((JSONObject) c).getBooleanValue("sms")) {
                    codes.add(((JSONObject) c).getString("code"));
                }
            });
            WhiteList w = new WhiteList();
            w.countryCodes = codes.toString();
            return w;
        }, cb::onSuccess, cb::onError);
    }

    public void queryDomainByBizCodeAndKey(String bizCode, String key, IQurryDomainCallback cb) {
        Answer.later(() -> {
            Cloud.user();
            JSONObject biz = Cloud.map("domains").getJSONObject(bizCode);
            String domain = biz == null ? null : biz.getString(key);
            if (domain == null) {
                throw refuse("DOMAIN_NOT_FOUND", "no domain for " + bizCode + "/" + key);
            }
            return domain;
        }, cb::onSuccess, cb::onError);
    }
}
