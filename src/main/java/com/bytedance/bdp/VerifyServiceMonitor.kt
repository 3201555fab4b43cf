/*
 * Formats each verify outcome with BdpLogger.text into one space-separated line, stores it in
 * lastReport, then logs it as a warning or info.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger

/**
 * Takes the outcome of each verify request: logs it and keeps the last one.
 */
object VerifyServiceMonitor {
    /**
     * Volatile, so other threads see the latest report; when reports run concurrently, the last
     * write wins.
     */
    @Volatile
    var lastReport: String? = null

    fun reportFail(serviceName: String, apiName: String, extra: String, url: String, errMsg: String?, code: Int) {
        lastReport = BdpLogger.text("fail", code, serviceName, apiName, extra, url, errMsg)
        BdpLogger.w("VerifyServiceMonitor", lastReport)
    }

    fun reportSuccess(serviceName: String, apiName: String, extra: String, url: String, duration: Long) {
        lastReport = BdpLogger.text("success", serviceName, apiName, extra, url, "${duration}ms")
        BdpLogger.i("VerifyServiceMonitor", lastReport)
    }
}
