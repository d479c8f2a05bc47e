// Stand-in for the vendor SDK's callback type (see stubs/standin/Cloud.java).
package com.tuya.smart.android.user.api;

import com.tuya.smart.android.user.bean.WhiteList;

public interface IWhiteListCallback {
    void onSuccess(WhiteList whiteList);

    void onError(String code, String error);
}
