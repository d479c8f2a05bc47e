// Stand-in for the vendor SDK's transfer channel frame: the raw bytes a device sent, and its id.
package com.tuya.smart.home.sdk.bean;

public class TransferDataBean {
    private final byte[] data;
    private final String devId;

    public TransferDataBean(byte[] data, String devId) {
        this.data = data;
        this.devId = devId;
    }

    public byte[] getData() {
        return data;
    }

    public String getDevId() {
        return devId;
    }
}
