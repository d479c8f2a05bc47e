// Stand-in for the vendor SDK's callback type (see stubs/standin/Cloud.java).
package com.tuya.smart.home.sdk.callback;

import com.tuya.smart.home.sdk.bean.MemberBean;

public interface ITuyaMemberResultCallback {
    void onSuccess(MemberBean bean);

    void onError(String errorCode, String errorMsg);
}
