/*
 * Starts one HTTP request per call on a new thread and returns its id at once, before the request
 * ends. The connection is registered in the shared requestTasks under that id so that
 * OperateVerifyRequestTaskHandler can abort it. The worker removes it when done; if it is already
 * gone, the result is marked aborted.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import java.net.HttpURLConnection
import java.net.URL
import kotlin.concurrent.thread

/**
 * Sends the call's request (its "url", and its "data" as the body when given) off the calling
 * thread and returns the task's id. The reply goes through a VerifyResponseCallback to the call's
 * callback as an HttpRequestResult; a connection that fails or is aborted answers unsuccessful.
 */
class CreateVerifyRequestTaskHandler(private val dispatcher: ApiHandlerDispatcher, private val name: String) : ApiHandler {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo): Any {
        val arguments = apiInvokeInfo.arguments
        // getString throws when "url" is missing, so such a call fails before any id is taken.
        val task = HttpRequestTask(arguments.getString("url"))
        val data = arguments.opt("data")?.toString()
        val callback = VerifyResponseCallback(object : HttpRequestCallback {
            override fun onRequestStart(requestTask: HttpRequestTask) {}

            override fun onRequestFinish(requestResult: HttpRequestResult) {
                apiInvokeInfo.callback?.onResult(requestResult)
            }
        }, VerifyServiceInfo(name, apiInvokeInfo.apiName, arguments.optString("extra", null)), task, System.currentTimeMillis())
        val tasks = dispatcher.deps.requestTasks
        // incrementAndGet makes ids unique within the dispatcher's deps, starting at 1.
        val taskId = dispatcher.deps.taskIds.incrementAndGet()
        val connection = URL(task.url).openConnection() as HttpURLConnection
        // Registered before the thread starts, so an abort that arrives at once still finds it.
        tasks[taskId] = connection
        BdpLogger.i(name, taskId, task.url)
        thread {
            callback.onRequestStart(task)
            val result = try {
                if (data != null) {
                    // With doOutput set, HttpURLConnection sends the body as a POST; with no data
                    // the request stays a GET.
                    connection.doOutput = true
                    connection.outputStream.use { it.write(data.toByteArray()) }
                }
                val code = connection.responseCode
                // Only a 2xx status reads a body. For example, 404 gives success false with no
                // data, and an empty 2xx body gives success true with null data.
                val body = if (code in 200..299) connection.inputStream.use { it.readBytes().toString(Charsets.UTF_8) } else null
                HttpRequestResult(body != null, code, connection.responseMessage, body?.takeIf { it.isNotEmpty() }?.let { RequestData(it) })
            } catch (e: Exception) {
                HttpRequestResult(false, -1, e.toString(), null)
            }
            if (tasks.remove(taskId) == null) {
                result.success = false
                result.errMsg = "abort"
            }
            callback.onRequestFinish(result)
        }
        return taskId
    }
}
