/*
 * Plain data holder for one entry of a clean-record list. It has a getter and setter for each of
 * its six fields and no other logic, and the sample values in the field comment show what each
 * field holds.
 */
package com.tuya.smart.optimus.sweeper.api.bean;

public class RecordListBean {

    /**
     * recordId : value
     * gid : 1
     * dpId : 1
     * gmtCreate : 1
     * value : value
     * uuid : 111
     */

    private String recordId;
    /**
     * The numeric fields default to zero and the string fields to null until a setter or
     * deserializer fills them.
     */
    private long gid;
    private int dpId;
    /**
     * Stored as a long, like gid, while dpId is an int. No unit or conversion is applied here.
     */
    private long gmtCreate;
    private String value;
    private String uuid;

    public String getRecordId() {
        return recordId;
    }

    public void setRecordId(String recordId) {
        this.recordId = recordId;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public int getDpId() {
        return dpId;
    }

    public void setDpId(int dpId) {
        this.dpId = dpId;
    }

    public long getGmtCreate() {
        return gmtCreate;
    }

    public void setGmtCreate(long gmtCreate) {
        this.gmtCreate = gmtCreate;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
