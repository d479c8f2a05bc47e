// Stand-in for the vendor SDK's cloud request base: runs the API on the in-memory cloud
// (standin.Cloud) and answers the listener on the main looper; onDestroy cancels what is pending.
package com.tuya.smart.android.network;

import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.http.BusinessResponse;

import standin.Cloud;

public class Business {

    public interface ResultListener<T> {
        void onFailure(BusinessResponse response, T result, String apiName);

        void onSuccess(BusinessResponse response, T result, String apiName);
    }

    private boolean destroyed;

    public <T> void asyncRequest(ApiParams params, Class<T> type, ResultListener<T> listener) {
        String api = params.getApiName();
        if (destroyed) {
            Cloud.post(() -> listener.onFailure(new BusinessResponse("REQUEST_CANCELLED", "business destroyed"), null, api));
            return;
        }
        Cloud.post(() -> {
            if (destroyed) {
                return;
            }
            T answer;
            try {
                answer = Cloud.convert(Cloud.call(api, params.getPostData(), params.isSessionRequire()), type);
            } catch (Cloud.CloudError e) {
                listener.onFailure(new BusinessResponse(e.code, e.getMessage()), null, api);
                return;
            }
            listener.onSuccess(new BusinessResponse(null, null), answer, api);
        });
    }

    public void asyncRequestBoolean(ApiParams params, ResultListener<Boolean> listener) {
        asyncRequest(params, Boolean.class, listener);
    }

    public void onDestroy() {
        destroyed = true;
    }
}
