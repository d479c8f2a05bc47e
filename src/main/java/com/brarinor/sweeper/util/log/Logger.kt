/*
 * Wraps android.util.Log under one tag, and optionally copies error lines to files/log/app.log
 * with a timestamp. Callers get the single instance from getLogger(). initSaveStrategy switches
 * file saving on or off, and e() logs a message and then hands it to save().
 */
package com.brarinor.sweeper.util.log

import android.content.Context
import android.util.Log
import java.io.File
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/** Logs through android.util.Log; once saving is on, also appends each line to files/log/app.log. */
class Logger private constructor() {
    companion object {
        private const val TAG = "SweeperPlugin"
        private val instance = Logger()

        @JvmStatic
        fun getLogger(): Logger = instance
    }

    /** The file lines are appended to, or null while saving is off. */
    @Volatile
    private var file: File? = null

    fun initSaveStrategy(context: Context?, save: Boolean) {
        // Saving is on only when save is true and a context is given; otherwise file becomes null
        // and lines go to Log alone.
        file = if (save && context != null) File(File(context.filesDir, "log"), "app.log") else null
    }

    fun e(msg: String) {
        Log.e(TAG, msg)
        save(msg)
    }

    @Synchronized
    private fun save(msg: String) {
        // Reading the volatile field once means a concurrent initSaveStrategy cannot turn it null
        // halfway through a write.
        val f = file ?: return
        try {
            f.parentFile?.mkdirs()
            // A new SimpleDateFormat is made on every call, so no formatter instance is shared
            // between calls.
            val time = SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US).format(Date())
            f.appendText("$time E/$TAG: $msg\n")
        } catch (e: Exception) {
            // A failed write is only reported as a warning; the line has already gone to Log.e.
            Log.w(TAG, "cannot save log: $e")
        }
    }
}
