// Stand-in for the SDK's audio/video logger: once init has run and a listener is set, it hands
// its own log lines to that listener.
package com.tuya.smart.avlogger;

public final class TuyaAvLoggerManager {

    /** Receives each AV log line. */
    public interface LogListener {
        void onLog(String line);
    }

    private static TuyaAvLoggerManager instance;
    private LogListener listener;

    private TuyaAvLoggerManager() {
    }

    public static void init() {
        if (instance == null) {
            instance = new TuyaAvLoggerManager();
        }
    }

    /** The logger set up by init; null before it. */
    public static TuyaAvLoggerManager getInstance() {
        return instance;
    }

    public void initAvLogger(LogListener listener) {
        this.listener = listener;
        log("logger attached");
    }

    public void setLogInterval(int seconds) {
        log("upload interval " + seconds + " s");
    }

    private void log(String line) {
        if (listener != null) {
            listener.onLog("TuyaAvLogger " + line);
        }
    }
}
