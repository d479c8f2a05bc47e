// Stand-in for the vendor SDK's unread flags of the message centre (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean.message;

public class MessageHasNew {
    public boolean alarm;
    public boolean family;
    public boolean notification;
}
