/*
 * Boots MainActivity under Robolectric and replays a JSON-lines script against the plugin channel,
 * as Dart would. Each script line is either a method call or a host action, such as a wait, a move
 * to the background or foreground, or a check of the background flag. Every line is followed by an
 * idle of the main looper. Messages sent toward Dart are printed as "event" or "lifecycle" lines.
 * send() buffers a call's replies so they print after the events raised while the call runs.
 */
package com.brarinor.sweeper.examples;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.brarinor.sweeper.MainActivity;
import com.brarinor.sweeper.MyApp;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/**
 * The Flutter host's part: boots MyApp and MainActivity, then sends the calls of the JSON-lines
 * file named by -Dcalls as Dart would, printing each reply and each call the native side makes.
 */
@RunWith(RobolectricTestRunner.class)
public class FlutterHost {
    private static final String CHANNEL = "com.brarinor.tuya/tuya_plugin";

    @Test
    public void run() throws Exception {
        // setup() drives the activity through create, start and resume, so the later "background"
        // and "foreground" lines have a resumed activity to move from.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        BinaryMessenger messenger = controller.get().getFlutterEngine().getDartExecutor();
        // Only messages on the plugin channel and the lifecycle channel are printed; messages on
        // any other channel are dropped.
        messenger.setDartReceiver((channel, method, arguments) -> {
            if (CHANNEL.equals(channel)) {
                print("event " + method + " " + json(arguments));
            } else if ("flutter/lifecycle".equals(channel)) {
                print("lifecycle " + method);
            }
        });
        // The script comes from -Dcalls, defaulting to examples/calls.jsonl, and holds one JSON
        // object per line. For example, {"method":"scan","params":{"a":1}} is sent as a call, and
        // {"host":"wait","ms":500} pauses the script.
        for (String line : Files.readAllLines(Paths.get(System.getProperty("calls", "examples/calls.jsonl")), StandardCharsets.UTF_8)) {
            if (line.isBlank()) {
                continue;
            }
            JSONObject call = JSON.parseObject(line, Feature.OrderedField);
            String host = call.getString("host");
            if (host == null) {
                send(messenger, call.getString("method"), value(call.get("params")));
            } else if (host.equals("wait")) {
                long ms = call.getLongValue("ms");
                // The real sleep lets work on other threads finish, and idleFor then advances the
                // main looper clock by the same time so delayed posts fall due.
                Thread.sleep(ms);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            } else if (host.equals("background")) {
                controller.pause().stop();
            } else if (host.equals("foreground")) {
                controller.restart().resume(); // restart() runs onRestart, then onStart
            } else if (host.equals("isBackground")) {
                print("isBackground " + MyApp.Companion.isBackground());
            } else {
                // An unknown host value throws, which fails the test.
                throw new IllegalArgumentException("unknown host action: " + line);
            }
            // Idling after every line runs whatever the line posted before the next line is read.
            idle();
        }
        controller.pause().stop().destroy();
    }

    /** Sends one call; its reply is printed once the call is idled, or when it comes later. */
    private static void send(BinaryMessenger messenger, String method, Object params) {
        List<String> replies = new ArrayList<>();
        // The single-element array lets the anonymous Result switch between buffering and printing
        // once the call has been idled.
        boolean[] idled = {false};
        Map<String, Object> arguments = new HashMap<>();
        arguments.put("params", params);
        // The params are wrapped under the "params" key of a map argument.
        messenger.send(CHANNEL, new MethodCall(method, arguments), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply(json(result));
            }

            @Override
            public void error(String code, String message, Object details) {
                reply("error " + code + " " + message);
            }

            @Override
            public void notImplemented() {
                reply("notImplemented");
            }

            private void reply(String text) {
                // A reply that arrives during send or during its idle is buffered and printed
                // after that idle. One that arrives later, for example during a wait, is printed
                // at once.
                if (idled[0]) {
                    print("reply " + method + " " + text);
                } else {
                    replies.add("reply " + method + " " + text);
                }
            }
        });
        idle();
        idled[0] = true;
        replies.forEach(FlutterHost::print);
    }

    /** A parsed JSON value as the Flutter codec delivers it. */
    private static Object value(Object v) {
        // Copies fastjson objects and arrays into plain HashMap and ArrayList, recursing into
        // their contents.
        if (v instanceof JSONObject) {
            Map<String, Object> m = new HashMap<>();
            ((JSONObject) v).forEach((k, x) -> m.put(k, value(x)));
            return m;
        }
        if (v instanceof JSONArray) {
            List<Object> l = new ArrayList<>();
            ((JSONArray) v).forEach(x -> l.add(value(x)));
            return l;
        }
        if (v instanceof BigDecimal) {
            // Decimals, which fastjson parses as BigDecimal, become Double.
            return ((BigDecimal) v).doubleValue();
        }
        if (v instanceof Number && !(v instanceof Double)) {
            long n = ((Number) v).longValue();
            // Whole numbers become Integer when they fit in 32 bits and Long otherwise, so 5 gives
            // Integer 5 and 3000000000 gives a Long.
            return n == (int) n ? (Object) (int) n : (Object) n;
        }
        return v;
    }

    private static String json(Object v) {
        // WriteMapNullValue keeps map entries whose value is null in the output instead of
        // dropping them.
        return JSON.toJSONString(v, SerializerFeature.WriteMapNullValue);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void print(String line) {
        System.out.println(line);
        // Flushing after every line keeps the output complete even if the run ends abruptly.
        System.out.flush();
    }
}
