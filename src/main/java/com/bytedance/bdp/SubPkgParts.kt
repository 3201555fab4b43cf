package com.bytedance.bdp

import android.content.Context
import android.os.SystemClock
import java.io.File
import java.security.MessageDigest

/** A load's request type is the kind of package it is for. */
typealias RequestType = SubPkgType

class AppInfo(val appId: String?, val versionCode: Long)

/** A sub package: its name, its MD5 and the URLs it is served from, tried in order. */
class PackageConfig(val name: String, val md5: String, val pages: List<String>)

/** What a SubPkgLoader reports to its callers; each method does nothing unless overridden. */
interface LoadCallback {
    fun onLoadStart(packageConfig: PackageConfig, fromFile: Boolean, installFile: File, assignPath: String?) {}
    fun onLoadProgress(packageConfig: PackageConfig, progress: Int, curSize: Long, totalSize: Long) {}
    fun onLoadHeader(packageConfig: PackageConfig, headerInfo: PkgHeader) {}
    fun onLoadRetry(packageConfig: PackageConfig, errorCode: ErrorCode, errorMessage: String?, fromUrl: String?, toUrl: String) {}
    fun onLoadError(packageConfig: PackageConfig, fromFile: Boolean, failPath: String?, errorCode: ErrorCode, errorMessage: String?) {}
    fun onLoadSuccess(packageConfig: PackageConfig, installFile: File, fromFile: Boolean, path: String?, elapsed: Long) {}
}

/** Where an app's packages live: a folder under the app's files folder. */
object PkgRootManager {
    fun getPkgRoot(context: Context, appId: String) = PkgRoot(File(context.filesDir, "subpkg/$appId"))
}

class PkgRoot(private val dir: File) {
    fun getVersionDir(versionCode: Long, requestType: RequestType) = PkgVersionDir(File(dir, "${versionCode}_${requestType.name}"))
}

/** One version's folder: its package files, by MD5, and the folder files are extracted into. */
class PkgVersionDir(private val dir: File) {
    fun getInstallFile(md5: String) = File(dir, "$md5.pkg")

    fun getInstallDir() = File(dir, "install")
}

/** Times a load, in uptime milliseconds. */
class LoadTimer {
    private var startTime = 0L
    private var stopTime = -1L

    fun start(now: Long) {
        startTime = now
        stopTime = -1
    }

    fun stop() {
        stopTime = SystemClock.uptimeMillis()
    }

    fun elapsed() = (if (stopTime < 0) SystemClock.uptimeMillis() else stopTime) - startTime
}

object Md5Verifier {
    /** Whether [file]'s MD5 is [expected]; puts the file's MD5 (null without a file) into [actual] under "md5". */
    fun verify(expected: String, file: File, actual: MutableMap<String, String?>): Boolean {
        val md5 = if (file.isFile) MessageDigest.getInstance("MD5").digest(file.readBytes()).joinToString("") { "%02x".format(it) } else null
        actual["md5"] = md5
        return expected.equals(md5, ignoreCase = true)
    }
}
