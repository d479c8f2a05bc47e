// Stand-in for the vendor SDK's callback type (see stubs/standin/Cloud.java).
package com.tuya.smart.android.user.api;

public interface IReNickNameCallback {
    void onSuccess();

    void onError(String code, String error);
}
