// Stand-in for the vendor SDK's set of device ids one share covers (see stubs/standin/Cloud.java).
package com.tuya.smart.sdk.bean;

import java.util.List;

public class ShareIdBean {
    public List<String> devIds;
}
