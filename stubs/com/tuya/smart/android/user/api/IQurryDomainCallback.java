// Stand-in for the vendor SDK's callback type (see stubs/standin/Cloud.java).
package com.tuya.smart.android.user.api;

public interface IQurryDomainCallback {
    void onSuccess(String domain);

    void onError(String errorCode, String errorMsg);
}
