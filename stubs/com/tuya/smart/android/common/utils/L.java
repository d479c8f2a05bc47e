// Stand-in for the vendor SDK's log helper: writes to android.util.Log and, once an interception
// is set, hands each line at or above its level on to it.
package com.tuya.smart.android.common.utils;

import android.util.Log;

public final class L {

    /** Receives every SDK log line at or above the level given to setLogInterception. */
    public interface LogInterception {
        void onLog(int level, String tag, String msg);
    }

    private static LogInterception interception;
    private static int interceptionLevel;
    private static boolean debug;

    private L() {
    }

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setLogInterception(int level, LogInterception i) {
        interceptionLevel = level;
        interception = i;
    }

    public static void d(String tag, String msg) {
        log(Log.DEBUG, tag, msg);
    }

    public static void i(String tag, String msg) {
        log(Log.INFO, tag, msg);
    }

    public static void w(String tag, String msg) {
        log(Log.WARN, tag, msg);
    }

    public static void e(String tag, String msg) {
        log(Log.ERROR, tag, msg);
    }

    private static void log(int level, String tag, String msg) {
        if (debug || level >= Log.INFO) {
            Log.println(level, tag, String.valueOf(msg));
        }
        LogInterception i = interception;
        if (i != null && level >= interceptionLevel) {
            i.onLog(level, tag, msg);
        }
    }
}
