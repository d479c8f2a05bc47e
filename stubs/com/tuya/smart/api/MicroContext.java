// Stand-in for the vendor SDK's micro-service context: the application the SDK was initialised with, and a service registry.
package com.tuya.smart.api;

import android.app.Application;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

import standin.Cloud;

public final class MicroContext {
    private static final Map<String, Object> SERVICES = new HashMap<>();

    private MicroContext() {
    }

    public static Application getApplication() {
        return Cloud.application;
    }

    public static synchronized void registerService(String name, Object service) {
        SERVICES.put(name, service);
    }

    /** The service registered under name; else the first implementation declared in META-INF/services for it. */
    @SuppressWarnings("unchecked")
    public static synchronized <T> T findServiceByInterface(String name) {
        Object service = SERVICES.get(name);
        if (service == null) {
            try {
                Class<?> type = Class.forName(name);
                service = ServiceLoader.load(type, type.getClassLoader()).findFirst().orElse(null);
            } catch (ClassNotFoundException e) {
                return null;
            }
            if (service != null) {
                SERVICES.put(name, service);
            }
        }
        return (T) service;
    }
}
