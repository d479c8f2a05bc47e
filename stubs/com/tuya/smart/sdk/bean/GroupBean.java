// Stand-in for the vendor SDK's device group record (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean;

public class GroupBean {
    public long id;
    public String name;
}
