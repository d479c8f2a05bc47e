/*
 * Base for Robolectric tests that boot the real app, MyApp then MainActivity, and play the Dart
 * side of its plugin channel. Before each test it resets Cloud and builds the activity through its
 * whole startup. It then replaces the engine's Dart receiver, so every message the native side
 * sends on CHANNEL is appended to events and messages on other channels are dropped. Tests invoke
 * methods through send or call, which wrap key, value pairs under a "params" map, and pump the
 * main looper so that replies and events get delivered. After each test removeSweeperDevice is
 * sent before the activity is torn down.
 */
package com.brarinor.sweeper;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import standin.Cloud;

/** Starts the app as the program does (MyApp, then MainActivity) and talks to it as Dart would. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
    /**
     * Only messages under this name reach events, and send addresses every call to it.
     */
    protected static final String CHANNEL = "com.brarinor.tuya/tuya_plugin";

    protected ActivityController<MainActivity> controller;
    protected MainActivity activity;
    /** Each call the native side invoked on the plugin channel: {method, arguments}. */
    protected final List<Object[]> events = new ArrayList<>();

    @Before
    public void startApp() {
        // Reset comes before the activity is built, so startup sees the state Cloud.reset leaves
        // rather than what an earlier test left behind.
        Cloud.reset();
        // setup() drives create, start, postCreate, resume and visible, so MyApp and MainActivity
        // have both run their start code before any test body.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        // With the receiver replaced, native-to-Dart invocations are captured here instead of
        // reaching Dart, and this lambda never replies to them.
        activity.getFlutterEngine().getDartExecutor().setDartReceiver((channel, method, arguments) -> {
            if (CHANNEL.equals(channel)) {
                events.add(new Object[]{method, arguments});
            }
        });
    }

    @After
    public void stopApp() {
        // Sent while the engine is still alive, so a sweeper registered during the test is
        // released before the pause, stop and destroy sequence; the reply is ignored.
        call("removeSweeperDevice");
        controller.pause().stop().destroy();
    }

    /** Sends method with params given as key, value pairs; returns the reply after idling. */
    protected Object call(String method, Object... keyValues) {
        Object[] reply = send(method, keyValues);
        // The holder is read after idle. A reply posted to the looper is null until idle runs it,
        // and it stays null if the work is delayed beyond the current time.
        idle();
        return reply[0];
    }

    /** Sends method without idling; the reply lands in the returned holder once it comes. */
    protected Object[] send(String method, Object... keyValues) {
        // A one-element array lets the anonymous Result write a reply that the caller still holds.
        Object[] reply = new Object[1];
        Map<String, Object> args = new HashMap<>();
        // Every call nests its arguments under "params": call("getToken", "homeId", 1001) sends
        // {params={homeId=1001}}.
        args.put("params", map(keyValues));
        activity.getFlutterEngine().getDartExecutor().send(CHANNEL, new MethodCall(method, args), new MethodChannel.Result() {
            @Override
            public void success(Object result) {
                reply[0] = result;
            }

            @Override
            public void error(String errorCode, String errorMessage, Object errorDetails) {
                // Errors become a string starting with "error ", so tests can tell them from map
                // replies with startsWith.
                reply[0] = "error " + errorCode + " " + errorMessage;
            }

            @Override
            public void notImplemented() {
                reply[0] = "notImplemented";
            }
        });
        return reply;
    }

    protected static void idle() {
        // Runs every task currently due on the main looper without advancing the clock; delayed
        // tasks need idleFor.
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static Map<String, Object> map(Object... keyValues) {
        Map<String, Object> m = new HashMap<>();
        // Pairs are read two at a time and an odd trailing key is dropped: map("a", 1, "b") gives
        // {a=1}. Keys must be Strings or the cast throws.
        for (int i = 0; i + 1 < keyValues.length; i += 2) {
            m.put((String) keyValues[i], keyValues[i + 1]);
        }
        return m;
    }

    /** The body under "result" of a resultMap reply. */
    @SuppressWarnings("unchecked")
    protected static Map<String, Object> body(Object reply) {
        // Throws ClassCastException when the reply is an error string, and returns null when there
        // is no "result" key.
        return (Map<String, Object>) ((Map<String, Object>) reply).get("result");
    }

    /** The arguments of each event the native side sent under method, in order. */
    protected List<Object> events(String method) {
        List<Object> out = new ArrayList<>();
        // Events keep their arrival order, so index 0 is the first and the last index is the
        // newest.
        for (Object[] e : events) {
            if (method.equals(e[0])) {
                out.add(e[1]);
            }
        }
        return out;
    }
}
