package com.bytedance.bdp

import android.content.Context
import java.io.File
import java.io.FileInputStream
import java.io.FileOutputStream
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executor
import java.util.concurrent.Executors

/** A package in the install file. */
class FileSource(context: Context, private val file: File) {
    fun open(): Pair<InputStream, Long> = FileInputStream(file) to file.length()
}

/** A package at a URL. */
class UrlSource(context: Context, private val url: String) {
    /** GETs the URL; the stream saves the bytes it reads into [saveTo], all of them once it is read to its end and closed. */
    fun open(saveTo: File): Pair<InputStream, Long> {
        val connection = URL(url).openConnection() as HttpURLConnection
        if (connection.responseCode != HttpURLConnection.HTTP_OK) {
            connection.disconnect()
            throw IOException("HTTP ${connection.responseCode} $url")
        }
        saveTo.parentFile?.mkdirs()
        val out = FileOutputStream(saveTo)
        val input = object : FilterInputStream(connection.inputStream) {
            override fun read(): Int = super.read().also { if (it >= 0) out.write(it) }
            override fun read(b: ByteArray, off: Int, len: Int): Int =
                super.read(b, off, len).also { if (it > 0) out.write(b, off, it) }
            override fun close() = out.use { super.close() }
        }
        return input to connection.contentLengthLong
    }
}

/**
 * Decodes one source through the loader's decoder into a new PackageData that the loader holds,
 * reporting to the loader's DefaultDecodeCallback. A source that can't be opened fails with [openError].
 */
abstract class PkgLoadTask(protected val loader: SubPkgLoader, private val openError: ErrorCode) : Runnable {
    private val decoder = loader.getDecoder()
    private val callback = loader.DefaultDecodeCallback()

    init {
        loader.setPackageData(PackageData())
    }

    abstract fun open(): Pair<InputStream, Long>

    override fun run() {
        val decoder = decoder ?: return
        val (input, size) = try {
            open()
        } catch (e: IOException) {
            callback.onDecodeFailed(decoder, openError, e.toString())
            return
        }
        decoder.decode(input, size, callback)
    }
}

class FileLoadTask(loader: SubPkgLoader, private val source: FileSource) : PkgLoadTask(loader, ErrorCode.PKG_DECODE_ERROR) {
    override fun open() = source.open()
}

class UrlLoadTask(loader: SubPkgLoader, private val source: UrlSource) : PkgLoadTask(loader, ErrorCode.PKG_DOWNLOAD_ERROR) {
    override fun open() = source.open(loader.getInstallFile())
}

/** The one thread that loads run on; their callbacks come from it. */
object ExecutorHolder {
    private val executor = Executors.newSingleThreadExecutor { Thread(it, "SubPkgLoader").apply { isDaemon = true } }

    fun getExecutor(): Executor = executor
}
