// Stand-in for the vendor H5 bridge's host context: keeps the lifecycle listeners and tells them the host's lifecycle.
package com.tuya.smart.jsbridge.runtime;

import com.tuya.smart.jsbridge.base.LifecycleEventListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HybridContext {
    private final List<LifecycleEventListener> listeners = new CopyOnWriteArrayList<>();

    public void addLifecycleEventListener(LifecycleEventListener listener) {
        listeners.add(listener);
    }

    public void onHostResume() {
        listeners.forEach(LifecycleEventListener::onHostResume);
    }

    public void onHostPause() {
        listeners.forEach(LifecycleEventListener::onHostPause);
    }

    public void onHostStop() {
        listeners.forEach(LifecycleEventListener::onHostStop);
    }

    /** The host is gone: each listener is told once, then dropped. */
    public void onHostDestroy() {
        listeners.forEach(LifecycleEventListener::onHostDestroy);
        listeners.clear();
    }
}
