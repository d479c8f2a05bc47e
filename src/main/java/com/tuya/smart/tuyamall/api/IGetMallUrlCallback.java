/*
 * Delivers the mall page URL, or an error code and message as strings.
 */
package com.tuya.smart.tuyamall.api;

/**
 * Answer of MallHelper.requestHome / requestUserCenter: the mall page URL.
 */
public interface IGetMallUrlCallback {
    void onSuccess(String url);

    void onError(String code, String msg);
}
