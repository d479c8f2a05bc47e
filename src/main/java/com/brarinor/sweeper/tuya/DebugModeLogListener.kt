/*
 * Relays the SDK's TuyaAvLoggerListener callbacks into the app Logger at error level. Each line is
 * prefixed with the current time in the supplied format. Every override calls its superclass
 * version first, then joins its string fields with single spaces.
 */
package com.brarinor.sweeper.tuya

import com.tuya.smart.avlogger.api.TuyaAvLoggerListener
import com.brarinor.sweeper.util.log.Logger

import java.text.SimpleDateFormat
import java.util.Date

/**
 * formatter is declared nullable, but each callback dereferences it with !!. A null formatter
 * therefore throws NullPointerException on the first log event.
 */
class DebugModeLogListener(private val logger: Logger, private val formatter: SimpleDateFormat?) :
    TuyaAvLoggerListener() {


    override fun onApmLogSender(key: String, model: String) {
        super.onApmLogSender(key, model)
        logger.e(
            formatter!!.format(
                Date(System.currentTimeMillis())
            ) + " TuyaAvLogger： " + key + " " + model
        )

    }

    override fun onNativeLogSender(model: String) {
        super.onNativeLogSender(model)
        logger.e(formatter!!.format(Date(System.currentTimeMillis())) + " TuyaAvLogger： " + model)
    }

    override fun onFullLinkLogSender(
        key: String,
        business: String,
        code: String,
        type: String,
        content: String,
        time: Long
    ) {
        super.onFullLinkLogSender(key, business, code, type, content, time)
        logger.e(
            formatter!!.format(
                Date(System.currentTimeMillis())
            ) + " TuyaAvLogger： " + key + " " + business + " " + code + " " + type + " " + content
        )

    }

}
