/*
 * Compresses and decompresses data in the LZ4 block format through commons-compress, for byte
 * arrays or files. Each public overload opens streams and hands them to one of two private copy
 * loops that move up to 1024 bytes at a time. File variants write next to the source, adding or
 * removing the .lz4 suffix, and delete the source only after both streams have closed without an
 * exception.
 */
package com.brarinor.sweeper.util

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorInputStream
import org.apache.commons.compress.compressors.lz4.BlockLZ4CompressorOutputStream

object LZ4Util {

    /**
     * Appended by compress(File) and stripped by deCompress(File) with replace, which removes
     * every occurrence in the path, e.g. data/a.lz4 becomes data/a.
     */
    const val EXT = ".lz4"
    const val BUFFER = 1024


    @Throws(IOException::class)
    fun compress(data: ByteArray?): ByteArray {
        val input: InputStream = ByteArrayInputStream(data)
        val output = ByteArrayOutputStream()
        // The bytes are read only after compress(input, output) returns, once finish has written
        // the whole block.
        compress(input, output)
        val byteArray = output.toByteArray()
        output.flush()
        output.close()
        input.close()
        return byteArray
    }

    @Throws(IOException::class)
    fun compress(file: File, delete: Boolean) {
        FileInputStream(file).use { input ->
            FileOutputStream(file.path + EXT).use { output ->
                compress(input, output)
                output.flush()
            }
        }
        if (delete) {
            file.delete()
        }
    }

    @Throws(IOException::class)
    private fun compress(input: InputStream, output: OutputStream) {
        val out = BlockLZ4CompressorOutputStream(output)
        var b: Int
        val buff = ByteArray(BUFFER)
        // read returns the count it filled or -1 at end; writing only b bytes handles the short
        // last chunk, e.g. 2500 bytes go out as 1024, 1024 and 452.
        while (input.read(buff, 0, buff.size).also { b = it } != -1) {
            out.write(buff, 0, b)
        }
        // The block stream holds data until finish writes the compressed block; closing it also
        // closes the caller's output stream.
        out.finish()
        out.flush()
        out.close()
    }

    @Throws(IOException::class)
    fun compress(path: String?, delete: Boolean) {
        compress(File(path), delete)
    }


    @Throws(IOException::class)
    fun deCompress(data: ByteArray?): ByteArray {
        val input: InputStream = ByteArrayInputStream(data)
        val output = ByteArrayOutputStream()
        deCompress(input, output)
        val byteArray = output.toByteArray()
        output.flush()
        output.close()
        input.close()
        return byteArray
    }

    @Throws(IOException::class)
    fun deCompress(file: File, delete: Boolean) {
        FileInputStream(file).use { input ->
            FileOutputStream(file.path.replace(EXT, "")).use { output ->
                deCompress(input, output)
                output.flush()
            }
        }
        if (delete) {
            file.delete()
        }
    }

    @Throws(IOException::class)
    private fun deCompress(input: InputStream, output: OutputStream) {
        val lz4Input = BlockLZ4CompressorInputStream(input)
        var b: Int
        val buff = ByteArray(BUFFER)
        while (lz4Input.read(buff, 0, buff.size).also { b = it } != -1) {
            output.write(buff, 0, b)
        }
        // output is left open here; each caller closes or reads it afterwards.
        lz4Input.close()
    }

    @Throws(IOException::class)
    fun deCompress(path: String?, delete: Boolean) {
        deCompress(File(path), delete)
    }
}
