/*
 * Single-method handler that receives the URL of the mall card that was clicked.
 */
package com.tuya.smart.tuyamall.api;

/**
 * Click handler of the mall card, handed out by TuyaMallCardConfigService.
 */
public interface IMallClickCallback {
    void onClick(String url);
}
