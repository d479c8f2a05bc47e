// Stand-in for the vendor SDK's P2P connect callback.
package com.tuya.smart.p2p.callback;

public interface ITuyaP2PCallback {
    void onResult(int handle);
}
