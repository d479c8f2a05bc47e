// Stand-in for the vendor H5 bridge's answer to a page call.
package com.tuya.smart.jsbridge.data;

public class ResponseData {
    public boolean success;
    public Object data;
}
