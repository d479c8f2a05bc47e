/*
 * Wraps a list of SweeperHistoryBean entries with an integer totalCount, defaulting to null and 0.
 */
package com.brarinor.sweeper.tuya.sweeper.bean

class SweeperHistoryData {
    var datas: List<SweeperHistoryBean>? = null
    var totalCount = 0
}
