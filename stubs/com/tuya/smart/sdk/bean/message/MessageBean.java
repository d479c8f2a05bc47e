// Stand-in for the vendor SDK's message-centre record (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean.message;

public class MessageBean {
    public String id;
    public int msgType;
    public String msgSrcId;
    public String msgTitle;
    public String msgContent;
    public String dateTime;
    public long time;
    public boolean hasNotRead;
}
