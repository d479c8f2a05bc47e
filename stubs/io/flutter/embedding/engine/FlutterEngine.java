// Stand-in for the Flutter engine: no Dart VM, only its messenger, its plugin registry and its
// lifecycle channel, which tells the Dart side (the messenger's receiver) the app's state.
package io.flutter.embedding.engine;

import android.content.Context;

import io.flutter.embedding.engine.plugins.FlutterPlugin;
import io.flutter.plugin.common.BinaryMessenger;

import java.util.ArrayList;
import java.util.List;

public class FlutterEngine {
    private final BinaryMessenger messenger = new BinaryMessenger();
    private final Plugins plugins;
    private final LifecycleChannel lifecycleChannel = new LifecycleChannel();

    public FlutterEngine(Context context) {
        plugins = new Plugins(new FlutterPlugin.FlutterPluginBinding(context.getApplicationContext(), messenger));
    }

    public BinaryMessenger getDartExecutor() {
        return messenger;
    }

    public Plugins getPlugins() {
        return plugins;
    }

    public LifecycleChannel getLifecycleChannel() {
        return lifecycleChannel;
    }

    /** Detaches every plugin, as destroying an engine does. */
    public void destroy() {
        plugins.removeAll();
    }

    public static class Plugins {
        private final FlutterPlugin.FlutterPluginBinding binding;
        private final List<FlutterPlugin> added = new ArrayList<>();

        Plugins(FlutterPlugin.FlutterPluginBinding binding) {
            this.binding = binding;
        }

        public void add(FlutterPlugin plugin) {
            // Unlike Flutter, which ignores a plugin whose class is already added, this stub
            // attaches duplicates again.
            added.add(plugin);
            plugin.onAttachedToEngine(binding);
        }

        public boolean has(Class<? extends FlutterPlugin> type) {
            for (FlutterPlugin p : added) {
                // Subclasses match here; Flutter's registry matches only the exact plugin class.
                if (type.isInstance(p)) {
                    return true;
                }
            }
            return false;
        }

        void removeAll() {
            for (FlutterPlugin p : added) {
                p.onDetachedFromEngine(binding);
            }
            added.clear();
        }
    }

    public class LifecycleChannel {
        private String state;

        public String getState() {
            return state;
        }

        public void appIsResumed() {
            send("AppLifecycleState.resumed");
        }

        public void appIsPaused() {
            send("AppLifecycleState.paused");
        }

        private void send(String newState) {
            state = newState;
            messenger.sendMessage("flutter/lifecycle", newState);
        }
    }
}
