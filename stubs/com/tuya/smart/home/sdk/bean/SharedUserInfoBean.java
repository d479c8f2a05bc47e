// Stand-in for the vendor SDK's record of a user on the other side of a device share (see stubs/standin/Cloud.java).
package com.tuya.smart.home.sdk.bean;

public class SharedUserInfoBean {
    public long memberId;
    public String uid;
    public String userName;
    public String remarkName;
    public String iconUrl;
}
