package com.bytedance.bdp

import java.io.File
import java.util.zip.ZipEntry
import java.util.zip.ZipInputStream

/** Unpacks template zips. */
object TemplateUnzipper {
    fun toHexString(bytes: ByteArray): String = bytes.joinToString("") { "%02x".format(it.toInt() and 0xff) }

    /** Unpacks each entry of [zip] into [dir] through [handler]. */
    fun unzip(dir: File, zip: ZipInputStream, handler: ZipEntryHandler) {
        while (true) {
            val entry = zip.nextEntry ?: break
            handler.handle(entry, File(dir, entry.name), zip)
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
