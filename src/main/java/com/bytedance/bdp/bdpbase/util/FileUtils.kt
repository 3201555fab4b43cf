package com.bytedance.bdp.bdpbase.util

import java.io.File

object FileUtils {
    /** Deletes a file, or a folder with all it holds. */
    fun delete(file: File) = file.deleteRecursively()

    fun write(path: String, bytes: ByteArray) = File(path).writeBytes(bytes)
}
