// Stand-in for the vendor SDK's message kinds (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean.message;

public enum MessageType {
    MSG_REPORT(1), MSG_FAMILY(2), MSG_NOTIFY(3);

    public final int type;

    MessageType(int type) {
        this.type = type;
    }
}
