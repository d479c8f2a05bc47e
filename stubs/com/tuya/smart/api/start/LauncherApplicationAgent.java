// Stand-in for the vendor SDK's launcher agent: tells whether this is the app's main process.
package com.tuya.smart.api.start;

import android.app.ActivityManager;
import android.content.Context;
import android.os.Process;

import standin.Cloud;

public final class LauncherApplicationAgent {
    private static final LauncherApplicationAgent INSTANCE = new LauncherApplicationAgent();

    private LauncherApplicationAgent() {
    }

    public static LauncherApplicationAgent getInstance() {
        return INSTANCE;
    }

    /** True when this process is named as the app's package (the main process). */
    public boolean isMainProcess() {
        ActivityManager am = (ActivityManager) Cloud.application.getSystemService(Context.ACTIVITY_SERVICE);
        if (am.getRunningAppProcesses() != null) {
            for (ActivityManager.RunningAppProcessInfo info : am.getRunningAppProcesses()) {
                if (info.pid == Process.myPid()) {
                    return Cloud.application.getPackageName().equals(info.processName);
                }
            }
        }
        return false;
    }
}
