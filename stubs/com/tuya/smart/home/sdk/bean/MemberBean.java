// Stand-in for the vendor SDK's home member record (see stubs/standin/Cloud.java).
package com.tuya.smart.home.sdk.bean;

public class MemberBean {
    public long memberId;
    public long homeId;
    public String uid;
    public String nickName;
    public String account;
    public String headPic;
    public boolean admin;
    public boolean accepted;
}
