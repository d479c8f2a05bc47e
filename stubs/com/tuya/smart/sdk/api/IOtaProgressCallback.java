// Stand-in for the vendor SDK's firmware progress callback (see standin.OtaStandIn).
package com.tuya.smart.sdk.api;

public interface IOtaProgressCallback {
    void onSuccess(int progress);

    void onFailure(String code, String error);
}
