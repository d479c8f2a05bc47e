/*
 * Answers whether the mall entrance shows, as a boxed Boolean, or gives an error code and message.
 */
package com.tuya.smart.tuyamall.api;

/**
 * Answer of MallHelper.requestShowEntrance: whether the user's site has the mall.
 */
public interface IRequestMallEntranceCallback {
    void onSuccess(Boolean show);

    void onError(String code, String msg);
}
