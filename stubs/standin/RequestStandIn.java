// Stand-in for the SDK's request service: runs a cloud API of standin.Cloud by name and converts
// its JSON answer to the class the caller asks for. Answers arrive on the main looper.
package standin;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.sdk.api.ITuyaDataCallback;

import java.util.Map;

public class RequestStandIn {

    public <T> void requestWithApiName(String apiName, String version, Map<String, ?> postData,
                                       Class<T> type, ITuyaDataCallback<T> callback) {
        // The version argument is ignored in this stub. The SDK, by contrast, sends it to the
        // cloud to choose the API version.
        request(apiName, postData, type, callback, true);
    }

    public <T> void requestWithApiNameWithoutSession(String apiName, String version, Map<String, ?> postData,
                                                     Class<T> type, ITuyaDataCallback<T> callback) {
        request(apiName, postData, type, callback, false);
    }

    private <T> void request(String apiName, Map<String, ?> postData, Class<T> type,
                             ITuyaDataCallback<T> callback, boolean session) {
        JSONObject data = postData == null ? new JSONObject() : new JSONObject(new java.util.HashMap<>(postData));
        Answer.later(() -> Cloud.convert(Cloud.call(apiName, data, session), type), callback::onSuccess, callback::onError);
    }
}
