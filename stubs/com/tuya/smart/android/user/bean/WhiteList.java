// Stand-in for the vendor SDK's list of country codes that may receive SMS codes (see stubs/standin/Cloud.java).
package com.tuya.smart.android.user.bean;

public class WhiteList {
    public String countryCodes;
}
