// Stand-in for the vendor SDK's device timer record (see standin.TimerStandIn).
package com.tuya.smart.sdk.bean;

public class TimerTask {
    public String timerId, taskName, aliasName, loops, actions;
    public int status;
    public boolean appPush;
}
