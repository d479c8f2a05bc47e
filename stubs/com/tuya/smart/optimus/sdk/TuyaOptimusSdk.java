// Stand-in for the vendor SDK's manager registry: init finds the managers the program registers
// (META-INF/services/com.tuya.smart.optimus.sdk.AbstractOptimusManager), keys each by the
// interface of its @TuyaOptimusService and starts it.
package com.tuya.smart.optimus.sdk;

import android.content.Context;

import com.tuya.smart.android.common.utils.L;
import com.tuya.smart.optimus.annotation.TuyaOptimusService;

import java.util.HashMap;
import java.util.Map;
import java.util.ServiceLoader;

public final class TuyaOptimusSdk {
    private static final Map<Class<?>, AbstractOptimusManager> MANAGERS = new HashMap<>();

    private TuyaOptimusSdk() {
    }

    public static synchronized void init(Context context) {
        for (AbstractOptimusManager m : ServiceLoader.load(AbstractOptimusManager.class, TuyaOptimusSdk.class.getClassLoader())) {
            TuyaOptimusService service = m.getClass().getAnnotation(TuyaOptimusService.class);
            if (service == null || !service.value().isInstance(m)) {
                L.e("TuyaOptimusSdk", "not a service: " + m.getClass().getName());
                continue;
            }
            MANAGERS.put(service.value(), m);
            m.init(context);
            L.i("TuyaOptimusSdk", "manager " + m.identifier() + " " + m.version());
        }
    }

    public static synchronized <T> T getManager(Class<T> type) {
        return type.cast(MANAGERS.get(type));
    }
}
