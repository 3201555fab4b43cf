package com.bytedance.bdp

import java.io.DataInputStream
import java.io.EOFException
import java.io.FilterInputStream
import java.io.IOException
import java.io.InputStream

/** What a [PkgDecoder] reports while it decodes a package. */
interface DecodeCallback {
    fun onDecodeProgress(decoder: PkgDecoder, progress: Int, curSize: Long, totalSize: Long)
    fun onDecodeHeader(decoder: PkgDecoder, headerSize: Int, headerInfo: PkgHeader)
    fun onDecodeFile(decoder: PkgDecoder, fileInfo: PkgFile)
    fun onDecodeFileData(decoder: PkgDecoder, fileInfo: PkgFile, byteArray: ByteArray)
    fun onDecodeFileChunk(decoder: PkgDecoder, fileInfo: PkgFile, chunk: ByteArray, dstOffset: Int, readBytes: Int)
    fun onDecodeFinished(decoder: PkgDecoder, headerInfo: PkgHeader)
    fun onDecodeFailed(decoder: PkgDecoder, errorCode: ErrorCode, errMsg: String)
}

/** One file of a package: its path, and its offset (from the start of the data) and size. */
class PkgFile(val path: String, val offset: Int, val size: Int)

/** A package's header: its files, by path, in the header's order. */
class PkgHeader(fileList: List<PkgFile>) {
    private val byPath = fileList.associateBy { it.path }
    val files: Set<String> get() = byPath.keys

    fun findFile(path: String): PkgFile? = byPath[path]
}

/**
 * Decodes a package stream. The format: an int (big-endian) file count; for each file its path
 * (DataOutput.writeUTF), its offset from the start of the data and its size (ints); then the
 * files' data, one after another. Once cancelled it reports nothing more.
 */
class PkgDecoder {
    @Volatile
    private var cancelled = false

    fun cancel() {
        cancelled = true
    }

    /** Reads [input] (of [totalSize] bytes, -1 if unknown) to its end and closes it. */
    fun decode(input: InputStream, totalSize: Long, callback: DecodeCallback) {
        val counted = object : FilterInputStream(input) {
            var count = 0L
            override fun read(): Int = super.read().also { if (it >= 0) count++ }
            override fun read(b: ByteArray, off: Int, len: Int): Int =
                super.read(b, off, len).also { if (it > 0) count += it }
        }
        val buffer = ByteArray(CHUNK_SIZE)
        fun progress() = callback.onDecodeProgress(this, if (totalSize > 0) (counted.count * 100 / totalSize).toInt() else 0,
            counted.count, totalSize)
        val header = try {
            DataInputStream(counted).use { data ->
                val files = List(data.readInt()) { PkgFile(data.readUTF(), data.readInt(), data.readInt()) }
                val header = PkgHeader(files)
                val dataStart = counted.count
                if (cancelled) return
                callback.onDecodeHeader(this, dataStart.toInt(), header)
                for (file in files.sortedBy { it.offset }) {
                    if (counted.count != dataStart + file.offset) throw IOException("bad offset of ${file.path}")
                    if (cancelled) return
                    callback.onDecodeFile(this, file)
                    if (file.size <= CHUNK_SIZE) {
                        val bytes = ByteArray(file.size)
                        data.readFully(bytes)
                        callback.onDecodeFileData(this, file, bytes)
                    } else {
                        var done = 0
                        while (done < file.size) {
                            val n = data.read(buffer, 0, minOf(CHUNK_SIZE, file.size - done))
                            if (n < 0) throw EOFException(file.path)
                            if (cancelled) return
                            callback.onDecodeFileChunk(this, file, buffer, done, n)
                            done += n
                        }
                    }
                    progress()
                }
                // The rest of the stream is read too, so that a download is saved whole.
                while (data.read(buffer) >= 0) progress()
                header
            }
        } catch (e: Exception) {
            if (!cancelled) callback.onDecodeFailed(this, ErrorCode.PKG_DECODE_ERROR, e.toString())
            return
        }
        if (!cancelled) callback.onDecodeFinished(this, header)
    }

    companion object {
        private const val CHUNK_SIZE = 64 * 1024
    }
}
