// Stand-in for the Flutter engine's messenger, in process and without a codec: Dart's calls reach
// the handler registered for a channel, and the platform's calls reach the Dart-side receiver.
package io.flutter.plugin.common;

import java.util.HashMap;
import java.util.Map;

/**
 * Flutter's BinaryMessenger is an interface that carries ByteBuffer messages; this stub is a class
 * that hands MethodCall objects and Java values straight to handlers.
 */
public class BinaryMessenger {

    /** The Dart side: receives each method the platform invokes on a channel. */
    public interface DartReceiver {
        void onInvoke(String channel, String method, Object arguments);
    }

    private final Map<String, MethodChannel.MethodCallHandler> handlers = new HashMap<>();
    private DartReceiver dart;

    void setHandler(String channel, MethodChannel.MethodCallHandler handler) {
        if (handler == null) {
            handlers.remove(channel);
        } else {
            handlers.put(channel, handler);
        }
    }

    public void setDartReceiver(DartReceiver receiver) {
        dart = receiver;
    }

    /** A call from Dart: unknown channels and throwing handlers are answered as Flutter does. */
    public void send(String channel, MethodCall call, MethodChannel.Result result) {
        MethodChannel.MethodCallHandler handler = handlers.get(channel);
        if (handler == null) {
            result.notImplemented();
            return;
        }
        try {
            handler.onMethodCall(call, result);
        } catch (Exception e) {
            result.error("error", e.getMessage(), e.toString());
        }
    }

    /** A message on a channel that has no method, such as the lifecycle channel's state. */
    public void sendMessage(String channel, String message) {
        toDart(channel, message, null);
    }

    void toDart(String channel, String method, Object arguments) {
        if (dart != null) {
            dart.onInvoke(channel, method, arguments);
        }
    }
}
