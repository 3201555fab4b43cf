/*
 * Tests OneCardApi dispatch: the custom pre-handler sees every call first, then either a built-in
 * verify-request handler or a generated handler runs. The test logs the order of both in log. The
 * last test feeds VerifyResponseCallback rows of transport result and body, and compares success,
 * data or message, and the head of VerifyServiceMonitor's report.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo
import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask
import com.sun.net.httpserver.HttpServer
import org.json.JSONObject
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import java.net.InetSocketAddress
import java.util.concurrent.CountDownLatch
import java.util.concurrent.LinkedBlockingQueue
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
@Config(application = android.app.Application::class)
class OneCardApiTest {
    private val log = ArrayList<String>()
    /**
     * A blocking queue, because request callbacks arrive on other threads. Tests poll it with a
     * timeout.
     */
    private val results = LinkedBlockingQueue<HttpRequestResult>()
    private val api = OneCardApi(AppContext(RuntimeEnvironment.getApplication(), AppInfoEntity()), OneCardApiEntity()).apply {
        // The pre-handler logs each call. The generator logs too and returns a handler that
        // answers "ran " plus the API name.
        addCustomizeApiPreHandlers(arrayOf(ApiPreHandler { log += "pre " + it.apiName }))
        setApiHandlerGenerator { info -> log += "gen " + info.apiName; ApiHandler { "ran " + it.apiName } }
    }

    /**
     * Returns whatever dispatch returns: the handler's value, a task id, or an abort result.
     */
    private fun call(name: String, args: String) =
        api.getDispatcher().dispatch(ApiInvokeInfo(name, JSONObject(args)) { results.put(it as HttpRequestResult) })

    @Test
    fun dispatchesThroughPreHandlersToHandlers() {
        assertEquals("ran other", call("other", "{}"))
        // Task 9 does not exist, so aborting returns false. The log shows no "gen" entry for
        // built-in names.
        assertEquals(false, call("operateVerifyRequestTask", "{taskId:9}"))
        assertEquals(listOf("pre other", "gen other", "pre operateVerifyRequestTask"), log)
    }

    @Test
    fun createsAndAbortsVerifyRequestTasks() {
        val received = CountDownLatch(1)
        val release = CountDownLatch(1)
        val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        // Wraps the raw request body as the data of a success reply. A response length of 0 makes
        // the body chunked.
        server.createContext("/echo") { ex ->
            val body = "{err_no:0,data:" + String(ex.requestBody.readBytes()) + "}"
            ex.sendResponseHeaders(200, 0)
            ex.responseBody.use { it.write(body.toByteArray()) }
        }
        // The slow handler signals that the request has arrived, then blocks until release, so the
        // abort happens while the request is in flight.
        server.createContext("/slow") { ex -> received.countDown(); release.await(); ex.sendResponseHeaders(200, -1); ex.close() }
        server.start()
        val base = "http://127.0.0.1:" + server.address.port
        try {
            call("createVerifyRequestTask", "{url:'$base/echo',data:{a:1}}")
            val ok = results.poll(10, TimeUnit.SECONDS)!!
            // The sent data {a:1} comes back unwrapped as the JSON text {"a":1}.
            assertEquals(listOf(true, """{"a":1}"""), listOf(ok.success, ok.data.strData))
            val id = call("createVerifyRequestTask", "{url:'$base/slow'}")
            received.await(10, TimeUnit.SECONDS)
            // Aborting the live task returns true, and its callback then reports failure once the
            // server lets go.
            assertEquals(true, call("operateVerifyRequestTask", "{taskId:$id}"))
            release.countDown()
            assertEquals(false, results.poll(10, TimeUnit.SECONDS)!!.success)
            assertEquals(listOf("pre createVerifyRequestTask", "pre createVerifyRequestTask", "pre operateVerifyRequestTask"), log)
        } finally {
            // Counted down again so the server thread is not left waiting when an assertion fails
            // early.
            release.countDown()
            server.stop(0)
        }
    }

    @Test
    fun unwrapsVerifyReplies() {
        // transport ok, body, expected: success, data or errMsg, the report's head
        val rows = listOf(
            listOf(false, null, "false err fail -4"),
            listOf(true, null, "false OK fail -2"),
            listOf(true, "{err_no:7,message:'m'}", "false m fail 7"),
            listOf(true, "{err_no:0}", "true null success"),
            listOf(true, "{err_no:0,data:{b:2}}", """true {"b":2} success"""),
            listOf(true, "{err_no:0,data:'aGk='}", "true hi success"),
            listOf(true, "{err_no:0,data:5,message:'x'}", "false x fail 0"),
            listOf(true, "nope", "false Verify Service Unknown Error fail -1"),
            listOf(true, "{err_no:0,data:'a'}", "false Verify Service Unknown Error fail -1"),
        )
        for (row in rows) {
            val got = ArrayList<HttpRequestResult>()
            val delegate = object : HttpRequestCallback {
                override fun onRequestStart(requestTask: HttpRequestTask) {}
                override fun onRequestFinish(requestResult: HttpRequestResult) { got += requestResult }
            }
            // Cleared for each row so a report left over from a previous row cannot satisfy the
            // check.
            VerifyServiceMonitor.lastReport = null
            val body = row[1] as String?
            val start = HttpRequestResult(row[0] as Boolean, if (row[0] as Boolean) 200 else 500, if (row[0] as Boolean) "OK" else "err", body?.let { RequestData(it) })
            VerifyResponseCallback(delegate, VerifyServiceInfo("svc", "api", null), HttpRequestTask("u"), 0).onRequestFinish(start)
            val r = got.single()
            val shown = if (r.success) r.data.strData else r.errMsg
            // The report is cut before " svc", so only the status and code are compared, for
            // example "fail 7" for err_no 7.
            assertEquals(row[2], "${r.success} $shown " + VerifyServiceMonitor.lastReport!!.substringBefore(" svc"))
        }
    }
}
