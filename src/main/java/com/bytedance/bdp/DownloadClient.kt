package com.bytedance.bdp

import android.content.Context
import java.io.InputStream
import java.net.HttpURLConnection
import java.net.URL

/** An answer to a GET: its status, and its body when the status is a success. */
class DownloadResponse(val code: Int, val inputStream: InputStream?) {
    val isSuccessful get() = code in 200..299
}

/** Plain HTTP GETs. */
object DownloadClient {
    fun download(context: Context?, url: String, headers: Map<String, String>?): DownloadResponse {
        val connection = URL(url).openConnection() as HttpURLConnection
        headers?.forEach { (name, value) -> connection.setRequestProperty(name, value) }
        val code = connection.responseCode
        if (code in 200..299) return DownloadResponse(code, connection.inputStream)
        connection.disconnect()
        return DownloadResponse(code, null)
    }
}
