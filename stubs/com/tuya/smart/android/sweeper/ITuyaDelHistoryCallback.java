// Stand-in for the vendor SDK's sweeper callback: a history delete.
package com.tuya.smart.android.sweeper;

public interface ITuyaDelHistoryCallback {
    void onSuccess();

    void onError(String errorCode, String errorMessage);
}
