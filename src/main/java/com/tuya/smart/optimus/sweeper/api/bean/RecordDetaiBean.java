/*
 * Carries one page of a clean record's frames, filled through its setters, and has no logic of its
 * own. To fetch a whole record, a caller keeps asking for pages while hasNext is true and reads
 * each page's dataList in order.
 */
package com.tuya.smart.optimus.sweeper.api.bean;

import java.util.List;

/**
 * One page of a clean record's map frames; while hasNext, startRow is the cursor of the next page.
 */
public class RecordDetaiBean {
    private String devId;
    /**
     * TuyaGyroAndVisualSweeperKit keeps this value per device after queryLatestCleanRecord
     * succeeds, so that getSubRecordId can answer it later without a request.
     */
    private int subRecordId;
    private long startTime;
    private long endTime;
    private int status;
    private boolean hasNext;
    private String startRow;
    /**
     * Each entry is one frame held as a string; the list stays null until it is set.
     */
    private List<String> dataList;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public int getSubRecordId() {
        return subRecordId;
    }

    public void setSubRecordId(int subRecordId) {
        this.subRecordId = subRecordId;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public boolean isHasNext() {
        return hasNext;
    }

    public void setHasNext(boolean hasNext) {
        this.hasNext = hasNext;
    }

    public String getStartRow() {
        return startRow;
    }

    public void setStartRow(String startRow) {
        this.startRow = startRow;
    }

    public List<String> getDataList() {
        return dataList;
    }

    public void setDataList(List<String> dataList) {
        this.dataList = dataList;
    }
}
