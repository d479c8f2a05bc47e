// Stand-in for the SDK's voice-assistant account linking (a sign-in service): links one of the
// signed-in user's homes to a service, kept on the user's record in standin.Cloud.
package com.tuya.smart.bind;

import android.app.Activity;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.home.sdk.callback.ITuyaResultCallback;

import standin.Answer;
import standin.Cloud;
import standin.HomeStandIn;

public final class TuyaSocialLoginBindManager {
    private static final TuyaSocialLoginBindManager INSTANCE = new TuyaSocialLoginBindManager();

    public static TuyaSocialLoginBindManager getInstance() {
        return INSTANCE;
    }

    public void alexaBind(Activity activity, String homeId, ITuyaResultCallback<Boolean> cb) {
        bind("alexa", homeId, cb);
    }

    public void googleBind(Activity activity, String homeId, ITuyaResultCallback<Boolean> cb) {
        bind("google", homeId, cb);
    }

    private static void bind(String service, String homeId, ITuyaResultCallback<Boolean> cb) {
        Answer.later(() -> {
            JSONObject user = Cloud.user();
            long id;
            try {
                id = Long.parseLong(homeId);
            } catch (NumberFormatException e) {
                throw new Cloud.CloudError("HOME_NOT_EXIST", "bad home id " + homeId);
            }
            HomeStandIn.myHome(id);
            JSONObject links = user.getJSONObject("links") != null ? user.getJSONObject("links") : new JSONObject();
            user.put("links", links.fluentPut(service, id));
            return true;
        }, cb::onSuccess, cb::onError);
    }
}
