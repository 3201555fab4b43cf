package com.bytedance.bdp

import android.os.Handler
import android.os.Looper

/**
 * Runs work on the main thread.
 */
object ThreadUtil {
    fun post(runnable: Runnable) {
        Handler(Looper.getMainLooper()).post(runnable)
    }
}
