package com.bytedance.bdp.appbase.meta.impl.meta

import android.content.Context
import android.net.Uri
import android.util.Base64
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.bdpbase.util.AESUtil
import org.json.JSONArray
import org.json.JSONObject
import java.io.IOException
import java.net.HttpURLConnection
import java.net.URL
import java.security.SecureRandom

/**
 * Asks the mini-app platform's meta service (at the setting server.url) for an app's meta, and
 * reads the packages out of it. Each request carries a fresh AES key and IV, under which the
 * service encrypts the meta's secret fields.
 */
object AppMetaManager {

    /** One answer of the meta service: its body, null when the request failed. */
    class RequestRecord(val metaJson: String?)

    class RequestResult(val requestRecordList: List<RequestRecord>, val encryKey: String?, val encryIV: String?)

    /** A package, downloadable from any of its urls, with its md5. */
    class AppPackage(val name: String, val urls: List<String>, val md5: String?)

    @JvmStatic
    fun requestAppMeta(context: Context, request: AppMetaRequest): RequestResult {
        val random = SecureRandom()
        val key = Base64.encodeToString(ByteArray(16).also { random.nextBytes(it) }, Base64.NO_WRAP)
        val iv = Base64.encodeToString(ByteArray(16).also { random.nextBytes(it) }, Base64.NO_WRAP)
        val url = System.getProperty("server.url", "http://127.0.0.1:8765") + "/meta?appid=" +
                Uri.encode(request.appInfo.appId) + "&key=" + Uri.encode(key) + "&iv=" + Uri.encode(iv)
        val metaJson = try {
            val connection = URL(url).openConnection() as HttpURLConnection
            try {
                if (connection.responseCode == HttpURLConnection.HTTP_OK) connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) } else null
            } finally {
                connection.disconnect()
            }
        } catch (e: IOException) {
            BdpLogger.e("AppMetaManager", "requestAppMeta", e)
            null
        }
        return RequestResult(listOf(RequestRecord(metaJson)), key, iv)
    }

    /** The packages of a packages object {name: {path: [urls], md5: encrypted md5}}. */
    @JvmStatic
    fun parseEncryptedPackages(key: String, iv: String, packages: JSONObject): List<AppPackage> =
        packages.keys().asSequence().flatMap { name ->
            val pkg = packages.getJSONObject(name)
            parsePackages(pkg.getJSONArray("path"), AESUtil.decrypt(key, iv, pkg.optString("md5")), name)
        }.toList()

    /** The one package that the paths serve, with that md5. */
    @JvmStatic
    @JvmOverloads
    fun parsePackages(paths: JSONArray, md5: String?, name: String = "main"): List<AppPackage> =
        listOf(AppPackage(name, List(paths.length()) { paths.getString(it) }, md5))
}
