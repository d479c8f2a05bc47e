/*
 * Mutable holder for one history entry; every field is a nullable string defaulting to null.
 */
package com.brarinor.sweeper.tuya.sweeper.bean

class SweeperHistoryBean {
    var recordId: String? = null
    var gid: String? = null
    var dpId: String? = null
    var gmtCreate: String? = null
    var value: String? = null
    var uuid: String? = null
}
