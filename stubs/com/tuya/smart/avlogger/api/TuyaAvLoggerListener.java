// Stand-in for the SDK's AV logger listener: hooks a subclass overrides to receive log records.
package com.tuya.smart.avlogger.api;

public abstract class TuyaAvLoggerListener {
    public void onApmLogSender(String key, String model) {
    }

    public void onNativeLogSender(String model) {
    }

    public void onFullLinkLogSender(String key, String business, String code, String type, String content, long time) {
    }
}
