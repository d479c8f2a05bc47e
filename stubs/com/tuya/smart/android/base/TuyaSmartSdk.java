// Stand-in for the vendor SDK's base facade: its event bus hands a posted event to each subscriber's onEvent(matching type).
package com.tuya.smart.android.base;

import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TuyaSmartSdk {
    private static final EventBus BUS = new EventBus();

    private TuyaSmartSdk() {
    }

    public static EventBus getEventBus() {
        return BUS;
    }

    public static final class EventBus {
        private final List<Object> subscribers = new CopyOnWriteArrayList<>();

        public void register(Object subscriber) {
            if (!subscribers.contains(subscriber)) {
                subscribers.add(subscriber);
            }
        }

        public void unregister(Object subscriber) {
            subscribers.remove(subscriber);
        }

        public void post(Object event) {
            for (Object s : subscribers) {
                for (Method m : s.getClass().getMethods()) {
                    if (m.getName().equals("onEvent") && m.getParameterCount() == 1 && m.getParameterTypes()[0].isInstance(event)) {
                        try {
                            m.invoke(s, event);
                        } catch (ReflectiveOperationException e) {
                            throw new IllegalStateException(e);
                        }
                    }
                }
            }
        }
    }
}
