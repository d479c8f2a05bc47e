/*
 * Plain mutable holder for a device's record query result: a time range, a status, paging fields
 * (isHasNext, startRow, subRecordId) and the raw string rows in dataList.
 */
package com.brarinor.sweeper.tuya.sweeper.bean

class SweeperData {
    var devId: String? = null
    var endTime: Long = 0
    var isHasNext = false
    var startRow = ""
    var startTime: Long = 0
    var status = 0
    var subRecordId = 0
    var dataList: List<String> = emptyList()

    /**
     * dataList is left out of this text, so logged output shows only the id, paging, status and
     * time fields.
     */
    override fun toString(): String {
        return "SweeperData{" +
                ", devId='" + devId + '\'' +
                ", endTime=" + endTime +
                ", hasNext=" + isHasNext +
                ", startRow='" + startRow + '\'' +
                ", startTime=" + startTime +
                ", status=" + status +
                ", subRecordId=" + subRecordId +
                '}'
    }
}
