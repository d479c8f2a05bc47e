// Stand-in for the vendor SDK's live channel frame: type 0 map, 1 path; data is the frame's bytes.
package com.tuya.smart.android.sweeper.bean;

public class SweeperByteData {
    private int type;
    private byte[] data;
    private String devId;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getData() {
        return data;
    }

    public void setData(byte[] data) {
        this.data = data;
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }
}
