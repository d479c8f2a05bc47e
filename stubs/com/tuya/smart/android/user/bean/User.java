// Stand-in for the vendor SDK's account record as the sign-in service answers it (see stubs/standin/Cloud.java).
package com.tuya.smart.android.user.bean;

public class User {
    public String uid;
    public String username;
    public String email;
    public String mobile;
    public String phoneCode;
    public String nickName;
    public String headPic;

    public String getUid() {
        return uid;
    }

    public String getPhoneCode() {
        return phoneCode;
    }
}
