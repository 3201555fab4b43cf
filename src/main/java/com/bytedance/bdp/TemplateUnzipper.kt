package com.bytedance.bdp

import java.io.File
import java.io.IOException
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/** Unpacks template zips. */
object TemplateUnzipper {
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /** Unpacks each entry of [zip] into [dir] through [handler]; an entry that would leave [dir] fails it. */
    fun unzip(dir: File, zip: ZipInputStream, handler: ZipEntryHandler) {
        val root = dir.canonicalFile
        while (true) {
            val entry = zip.nextEntry ?: break
            val file = File(root, entry.name).canonicalFile
            if (!file.path.startsWith(root.path + File.separator)) throw IOException("zip entry outside $root: ${entry.name}")
            handler.handle(entry, file, zip)
        }
    }
}

/** Writes one zip entry to its file: a folder, or the entry's bytes. */
class ZipEntryHandler {
    fun handle(entry: ZipEntry, file: File, zip: ZipInputStream) {
        if (entry.isDirectory) {
            file.mkdirs()
        } else {
            file.parentFile?.mkdirs()
            file.outputStream().use { zip.copyTo(it) }
        }
    }
}
