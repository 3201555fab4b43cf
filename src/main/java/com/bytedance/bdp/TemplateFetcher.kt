package com.bytedance.bdp

import android.content.Context
import com.bytedance.bdp.appbase.base.log.BdpLogger
import org.json.JSONObject
import java.net.URLEncoder
import java.util.concurrent.ConcurrentHashMap

/** What the template service tells of a template; [md5] is the zip's MD5 in lower-case hex. */
class TemplateInfo(val version: String?, val meta: String?, val md5: String, val downloadUrls: List<String>)

/** Asks the template service (the setting server.url) for a template's info. */
class TemplateFetcher {
    /** With the cache on, the last info got for a request stands in when the service can't answer. */
    var enableCache = false
    private val cache = ConcurrentHashMap<String, TemplateInfo>()

    fun fetch(context: Context?, groupId: String, isCard: Boolean, params: TemplateParams?): TemplateInfo? {
        val url = System.getProperty("server.url", "http://127.0.0.1:8765") + "/template?groupId=" +
            URLEncoder.encode(groupId, "UTF-8") + "&card=" + isCard +
            (params?.requestVersion?.let { "&version=" + URLEncoder.encode(it, "UTF-8") } ?: "")
        val info = try {
            val response = DownloadClient.download(context, url, null)
            response.inputStream?.bufferedReader()?.use { JSONObject(it.readText()) }?.let { o ->
                val urls = o.optJSONArray("downloadUrls")
                TemplateInfo(o.optString("version", null), o.optString("meta", null), o.getString("md5"),
                    List(urls?.length() ?: 0) { urls!!.getString(it) })
            }
        } catch (e: Exception) {
            BdpLogger.w("TemplateFetcher", "fetch failed: $url", e)
            null
        }
        if (info != null) cache[url] = info
        return info ?: cache[url]?.takeIf { enableCache }
    }
}
