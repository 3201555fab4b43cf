/*
 * Loads one sub-package of an app, either from its install file or from a URL, by running
 * FileLoadTask or UrlLoadTask on a background executor with a fresh PkgDecoder.
 * DefaultDecodeCallback receives decoder events: it stores the header and file data into
 * PackageData, moves status forward under the loader's lock and forwards events to registered
 * LoadCallbacks. When decoding fails, the page URLs from packageConfig are tried in order through
 * nextPath until none is left, and then an error is reported. Success or error clears the
 * callbacks. openStream, readBytes and extractFile serve data only while status is between LOADING
 * and LOADED, and release ends that for good.
 */
package com.bytedance.bdp

import android.content.Context
import android.os.SystemClock
import android.text.TextUtils
import androidx.annotation.WorkerThread
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.FileUtils
import java.io.File
import java.io.IOException
import java.io.InputStream
import java.net.URI

class SubPkgLoader(private val context: Context,
                   requestType: RequestType,
                   private val appInfo: AppInfo,
                   private val packageConfig: PackageConfig) {
    /**
     * Holds one of the companion codes; the decode callbacks compare it with <, so the numeric
     * order of the codes decides which events still take effect.
     */
    private var status = STATUS_INIT
    private var errorMessage: String? = null
    /**
     * Throws at construction if appInfo.appId is null.
     */
    private val rootDir: PkgRoot = PkgRootManager.getPkgRoot(context, appInfo.appId!!)
    private val versionDir: PkgVersionDir = rootDir.getVersionDir(appInfo.versionCode, requestType)
    /**
     * Keyed by packageConfig.md5, the same value onDecodeFinished checks this file against.
     */
    private val installFile: File = versionDir.getInstallFile(packageConfig.md5)
    /**
     * Reading this before it is assigned throws UninitializedPropertyAccessException.
     */
    lateinit var mSubType: SubPkgType

    private val callbacks = ArrayList<LoadCallback>()
    /**
     * Starts at -1 so that the first nextPath returns pages[0]; until then getCurrentPath returns
     * null.
     */
    private var pathIndex = -1
    private var packageData: PackageData? = null
    private var decoder: PkgDecoder? = null
    private var loadedFromFile = false
    private val loadTimer = LoadTimer()

    fun getAppInfo(): AppInfo {
        return appInfo
    }

    fun getStatus(): Int {
        return synchronized(this) {
            status
        }
    }

    fun getErrorMessage(): String? {
        return errorMessage
    }

    fun getCurrentPath(): String? {
        // Example: with two pages and pathIndex 2 after both were tried, this returns null.
        return if (pathIndex < 0 || pathIndex >= packageConfig.pages.size) null else packageConfig.pages[pathIndex]
    }

    fun findFile(path: String): PkgFile? {
        // A missing header means onDecodeHeader has not stored one yet or release dropped the
        // data; the Throwable only adds a stack trace to the log.
        return if (packageData == null || packageData!!.header == null) {
            BdpLogger.e(TAG, "findFile, headerInfo is null", path, Throwable())
            null
        } else {
            packageData!!.header?.findFile(path)
        }
    }

    fun setPackageData(packageData: PackageData?) {
        this.packageData = packageData
    }

    fun setLoadedFromFile(loadedFromFile: Boolean) {
        this.loadedFromFile = loadedFromFile
    }

    fun getPackageData(): PackageData? {
        return packageData
    }

    fun addCallback(callback: LoadCallback) { callbacks.add(callback) }

    fun getDecoder(): PkgDecoder? = decoder

    /**
     * Restarts the timer and moves status to LOADING with onLoadStart sent before the task is
     * queued, so listeners see the start before any progress; each call replaces the decoder.
     */
    fun loadWithFileLocked() {
        BdpLogger.i(TAG, "loadWithFileLocked")
        loadTimer.start(SystemClock.uptimeMillis())
        startLoading(true, null)
        val fileSource = FileSource(context, installFile)
        decoder = PkgDecoder()
        ExecutorHolder.getExecutor().execute(FileLoadTask(this, fileSource))
    }

    /**
     * Same sequence as the file load but from a URL; onDecodeFailed also calls this, while holding
     * the loader's lock, to retry with the next page path.
     */
    fun loadWithUrlLocked(assignPath: String) {
        BdpLogger.i(TAG, "loadWithUrlLocked", assignPath)
        loadTimer.start(SystemClock.uptimeMillis())
        startLoading(false, assignPath)
        val httpSource = UrlSource(context, assignPath)
        decoder = PkgDecoder()
        ExecutorHolder.getExecutor().execute(UrlLoadTask(this, httpSource))
    }

    fun getInstallFile(): File {
        return installFile
    }

    private fun startLoading(fromFile: Boolean, assignPath: String?) {
        status = STATUS_LOADING
        loadedFromFile = fromFile
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadStart(packageConfig, fromFile, installFile, assignPath)
        }
    }

    /**
     * For each header path under targetPath, drops the first segment of the relative path and
     * keeps the next one. Example: targetPath "a/", file "a/b/c/d.js" relativizes to "b/c/d.js",
     * becomes "c/d.js" and adds "c". With no '/' left, indexOf gives -1 and the whole name stays,
     * so "a/x.js" adds "x.js".
     */
    fun listSubFiles(targetPath: String): Set<String> {
        val subDirSet = HashSet<String>()
        val packageData = packageData ?: return subDirSet
        val packageHeader = packageData.header
        if (packageHeader == null) {
            return subDirSet
        } else {
            val allPaths = packageHeader.files
            if (allPaths.isEmpty()) {
                return subDirSet
            } else {
                val iterator = allPaths.iterator()

                while (iterator.hasNext()) {
                    val filePath = iterator.next()
                    if (filePath != null && filePath.startsWith(targetPath)) {
                        val relativeFilePath = URI.create(targetPath).relativize(URI.create(filePath)).path
                        val nameWithoutAppId = relativeFilePath.substring(relativeFilePath.indexOf('/') + 1)
                        val strings = nameWithoutAppId.split("/").toTypedArray()
                        if (strings.isNotEmpty()) {
                            subDirSet.add(strings[0])
                        }
                    }
                }
                return subDirSet
            }
        }
    }

    /**
     * Plain prefix test, so "dir/" matches any file below it and "a" also matches "ab.js"; missing
     * data or header gives false.
     */
    fun hasFile(targetPath: String): Boolean {
        val packageData = packageData ?: return false
        val packageHeader = packageData.header ?: return false
        val allPaths = packageHeader.files ?: return false
        val iterator = allPaths.iterator()
        while (iterator.hasNext()) {
            val filePath = iterator.next()
            if (filePath.startsWith(targetPath)) {
                return true
            }
        }
        return false
    }

    @WorkerThread
    fun openStream(filePath: String): InputStream? {
        // Null in INIT, ERROR or RELEASED; in LOADING or a header state the data may still be
        // partly decoded.
        return if (!isStatusValid()) null else packageData?.openStream(filePath)
    }

    fun isLoadedFromFile(): Boolean {
        return loadedFromFile
    }

    /**
     * Advances before reading, so past the last page it returns null and the index keeps growing.
     */
    fun nextPath(): String? {
        ++pathIndex
        return if (pathIndex < 0 || pathIndex >= packageConfig.pages.size) null else packageConfig.pages[pathIndex]
    }

    fun getPackageConfig(): PackageConfig {
        return packageConfig
    }

    @WorkerThread
    fun readBytes(filePath: String): ByteArray? {
        return if (!isStatusValid()) null else packageData?.readBytes(filePath)
    }

    /**
     * Writes one packaged file under the version's install dir and returns its absolute path. It
     * returns null on invalid status, when the directory cannot be created, when no bytes are
     * found, when the path escapes the directory, or on IOException.
     */
    fun extractFile(filePath: String): String? {
        if (!isStatusValid()) {
            return null
        }
        val installDir = versionDir.getInstallDir()
        if (!installDir.exists()) {
            installDir.mkdirs()
        }

        if (!installDir.exists()) {
            BdpLogger.e(TAG, "InstallDir mkdir fail")
            return null
        }

        val bytes = readBytes(filePath)
        if (bytes != null) {
            try {
                val targetFile = File(installDir, filePath)
                val installDirPath = installDir.canonicalPath
                // Comparing canonical paths against the dir plus a separator rejects names like
                // "../x" that resolve outside, and also sibling dirs that merely share the prefix.
                if (!targetFile.canonicalPath.startsWith(installDirPath + File.separator)) {
                    BdpLogger.e(TAG, "Extract path outside install dir: $filePath")
                    return null
                }
                // An existing file whose size differs from the packaged bytes is deleted before
                // writing.
                if (targetFile.exists() && targetFile.length() != bytes.size.toLong()) {
                    FileUtils.delete(targetFile)
                }

                val parentFile = targetFile.parentFile
                if (parentFile != null) {
                    parentFile.mkdirs()
                }
                val targetPath = targetFile.absolutePath
                FileUtils.write(targetPath, bytes)
                return targetPath
            } catch (e: IOException) {
                BdpLogger.e(TAG, e)
                return null
            }
        } else {
            BdpLogger.e(TAG, "Extract bytes is null: $filePath")
            return null
        }
    }

    /**
     * Only the first call acts. Cancelling the decoder and dropping the data under the lock means
     * later reads see RELEASED and return null.
     */
    fun release() {
        BdpLogger.e(TAG, "releaseSubPkgLoader", packageConfig.name, Throwable())
        synchronized(this) {
            if (status == STATUS_RELEASED) {
                return
            } else {
                status = STATUS_RELEASED
                if (decoder != null) {
                    decoder!!.cancel()
                }

                if (packageData != null) {
                    packageData!!.release()
                }

                decoder = null
                packageData = null
            }
        }
    }

    private fun isStatusValid(): Boolean {
        synchronized(this) {
            when (status) {
                // LOADING, HEADER_LOADED, DATA_LOADED and LOADED count as valid.
                STATUS_INIT, STATUS_ERROR, STATUS_RELEASED -> {
                    BdpLogger.e(TAG, "invalidStatus", status, Throwable())
                    return false
                }
                else -> return true
            }
        }
    }

    /**
     * Progress, header, finish and failure events take the outer loader's lock; file and chunk
     * events go straight into packageData without it.
     */
    inner class DefaultDecodeCallback : DecodeCallback {
        override fun onDecodeProgress(
            decoder: PkgDecoder,
            progress: Int,
            curSize: Long,
            totalSize: Long
        ) {
            synchronized(this@SubPkgLoader) {
                notifyProgressLocked(progress, curSize, totalSize)
            }
        }

        override fun onDecodeHeader(
            decoder: PkgDecoder,
            headerSize: Int,
            headerInfo: PkgHeader
        ) {
            BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeHeader")
            synchronized(this@SubPkgLoader) {
                // Only the first header advances the status; a later one, as after a URL retry, is
                // only logged.
                if (status < STATUS_HEADER_LOADED) {
                    status = STATUS_HEADER_LOADED
                    // If no PackageData was set, the header is not stored, but listeners still get
                    // it.
                    packageData?.setHeader(headerInfo)
                    notifyLoadHeaderLocked(headerInfo)
                } else {
                    BdpLogger.i(TAG, "onDecodeHeader, already head Loaded", status)
                }
            }
        }

        override fun onDecodeFile(decoder: PkgDecoder, fileInfo: PkgFile) {
            packageData?.addFile(fileInfo)
        }


        override fun onDecodeFileData(
            decoder: PkgDecoder,
            fileInfo: PkgFile,
            byteArray: ByteArray
        ) {
            packageData?.addFileData(fileInfo, byteArray)
        }

        override fun onDecodeFileChunk(
            decoder: PkgDecoder,
            fileInfo: PkgFile,
            chunk: ByteArray,
            dstOffset: Int,
            readBytes: Int
        ) {
            packageData?.addFileChunk(fileInfo, chunk, dstOffset, readBytes)
        }

        override fun onDecodeFinished(
            decoder: PkgDecoder,
            headerInfo: PkgHeader
        ) {
            BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeFinished")
            synchronized(this@SubPkgLoader) {
                // Status is set to DATA_LOADED before the md5 check. On success
                // notifyLoadSuccessLocked raises it to LOADED; on a mismatch the install file is
                // deleted and the error carries the map that verify received.
                if (status < STATUS_DATA_LOADED) {
                    status = STATUS_DATA_LOADED
                    loadTimer.stop()
                    val expected = packageConfig.md5
                    val actual: MutableMap<String, String?> = HashMap()
                    if (Md5Verifier.verify(expected, installFile, actual)) {
                        notifyLoadSuccessLocked()
                    } else {
                        FileUtils.delete(installFile)
                        notifyErrorLocked(getCurrentPath(), ErrorCode.PKG_MD5_ERROR, "md5 verify failed, $actual")
                    }
                } else {
                    BdpLogger.i(TAG, "DefaultDecodeCallback, onDecodeFinished, already finished", status)
                }
            }
        }

        override fun onDecodeFailed(
            decoder: PkgDecoder,
            errorCode: ErrorCode,
            errMsg: String
        ) {
            BdpLogger.e(TAG, "DefaultDecodeCallback, onDecodeFailed", errorCode.code, errMsg)
            // The install file is deleted on any decode failure, even when the status check below
            // then ignores the failure.
            FileUtils.delete(installFile)
            var failPath = getCurrentPath()
            if (TextUtils.isEmpty(failPath)) {
                failPath = "Default failUrl, maybe decode local file failed."
            }

            // Called before taking the lock, so the index advances even when no retry follows.
            // Example: a failed file load has pathIndex -1, so failPath is the default text and
            // the retry goes to pages[0].
            val retryPath = nextPath()
            synchronized(this@SubPkgLoader) {
                if (status < STATUS_DATA_LOADED) {
                    loadTimer.stop()
                    // Retry with the next url while one is left, otherwise report the error
                    if (retryPath != null && retryPath.isNotEmpty()) {
                        notifyRetryLocked(errorCode, errMsg, failPath, retryPath)
                        // Restarts the whole load: new timer start, status LOADING, onLoadStart
                        // with fromFile false, and a new decoder for retryPath.
                        loadWithUrlLocked(retryPath)
                    } else {
                        notifyErrorLocked(failPath, errorCode, errMsg)
                    }
                }
            }
        }

    }

    /**
     * Sends the error to every listener, then clears them so no later event reaches them; the
     * decoder is cancelled and dropped. Status ERROR sits above DATA_LOADED, so late finish or
     * failure events are ignored.
     */
    fun notifyErrorLocked(failPath: String?, errorCode: ErrorCode, errorMessage: String?) {
        BdpLogger.i(TAG, "notifyErrorLocked", failPath, errorCode.code, errorMessage)
        this.errorMessage = errorMessage
        status = STATUS_ERROR
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadError(packageConfig, loadedFromFile, failPath, errorCode, errorMessage)
        }
        callbacks.clear()
        if (decoder != null) {
            decoder!!.cancel()
        }

        decoder = null
    }

    /**
     * Values from the decoder are passed on unchanged; status does not change.
     */
    fun notifyProgressLocked(progress: Int, curSize: Long, totalSize: Long) {
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadProgress(packageConfig, progress, curSize, totalSize)
        }
    }

    fun notifyLoadHeaderLocked(headerInfo: PkgHeader) {
        BdpLogger.i(TAG, "notifyLoadHeaderLocked")
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadHeader(packageConfig, headerInfo)
        }
    }

    fun notifyRetryLocked(
        errorCode: ErrorCode,
        errorMessage: String?,
        fromUrl: String?,
        toUrl: String
    ) {
        BdpLogger.i(TAG, "notifyRetryLocked")
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadRetry(packageConfig, errorCode, errorMessage, fromUrl, toUrl)
        }
    }

    /**
     * The elapsed time comes from the timer that onDecodeFinished stopped. Callbacks are cleared
     * afterwards, so each listener gets one terminal event per load.
     */
    fun notifyLoadSuccessLocked() {
        BdpLogger.i(TAG, "notifyLoadSuccessLocked")
        status = STATUS_LOADED
        val it = callbacks.iterator()
        while (it.hasNext()) {
            val callback = it.next()
            callback.onLoadSuccess(packageConfig, installFile, loadedFromFile, getCurrentPath(), loadTimer.elapsed())
        }
        callbacks.clear()
    }

    companion object {
        const val STATUS_INIT = 0 // 初始化状态
        const val STATUS_LOADING = 1 // 加载中状态
        const val STATUS_HEADER_LOADED = 2 // Header已加载
        const val STATUS_DATA_LOADED = 3 // 数据已加载
        /**
         * The terminal codes sit above DATA_LOADED, so every "status < STATUS_DATA_LOADED" or "<
         * STATUS_HEADER_LOADED" check in the decode callbacks is false once loading has ended,
         * errored or been released.
         */
        const val STATUS_LOADED = 100 // 加载完毕
        const val STATUS_ERROR = 101 // 加载出错
        const val STATUS_RELEASED = 102 // 已经释放

        private const val TAG = "SubPkgLoader"
    }
}
