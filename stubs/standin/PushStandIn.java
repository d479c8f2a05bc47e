// Stand-in for the SDK's push service: binds a push token to the signed-in user in the cloud
// stand-in (state key pushTokens); onDestroy drops the token this app bound.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.IResultCallback;

public class PushStandIn {
    private String boundUid;

    public void registerDevice(String token, String provider, IResultCallback cb) {
        Answer.later(() -> {
            String me = Answer.me();
            if (token == null || token.isEmpty()) {
                throw Answer.refuse("PUSH_TOKEN_EMPTY", "push token required");
            }
            Cloud.map("pushTokens").put(me, new JSONObject().fluentPut("token", token).fluentPut("provider", provider));
            return boundUid = me;
        }, v -> cb.onSuccess(), cb::onError);
    }

    public void onDestroy() {
        if (boundUid != null) {
            Cloud.map("pushTokens").remove(boundUid);
            boundUid = null;
        }
    }
}
