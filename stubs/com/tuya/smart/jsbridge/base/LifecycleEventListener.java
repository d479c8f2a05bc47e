// Stand-in for the vendor H5 bridge's host lifecycle listener.
package com.tuya.smart.jsbridge.base;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
