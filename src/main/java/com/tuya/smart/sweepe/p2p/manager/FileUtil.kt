/*
 * Provides file helpers: a base storage folder, folder creation, and deleting a file or a folder's
 * contents.
 */
package com.tuya.smart.sweepe.p2p.manager

import android.content.Context
import java.io.File

object FileUtil {
    /** The app's external files folder, or its internal one when there is no external storage. */
    fun getSDPath(context: Context): String = (context.getExternalFilesDir(null) ?: context.filesDir).path

    /**
     * mkdirs answers false when the folder already exists, so a false result is not always a
     * failure.
     */
    fun createDir(path: String): Boolean = File(path).mkdirs()

    /** Deletes a file, or empties a folder. */
    fun deleteFile(file: File) {
        if (file.isDirectory) file.listFiles()?.forEach { it.deleteRecursively() } else file.delete()
    }
}
