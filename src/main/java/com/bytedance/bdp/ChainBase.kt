package com.bytedance.bdp

import android.os.Handler
import android.os.Looper
import android.os.Message

import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessBase

/**
 * A chain of steps driven by messages on a looper: the handler hands each message to
 * handleMessage, and the chain tells its callback how it ended.
 */
abstract class ChainBase(val context: AppContext, val request: ChainRequest, looper: Looper) {
    val handler: Handler = Handler(looper) { handleMessage(it) }
    val processes: MutableList<ProcessBase> = ArrayList()
    private var callback: ChainCallback? = null

    fun sendMessage(what: Int, delayMs: Long) {
        handler.sendEmptyMessageDelayed(what, delayMs)
    }

    open fun onStart(callback: ChainCallback?) {
        this.callback = callback
    }

    open fun notifySuccess(data: Any?) {
        callback?.onSuccess(data)
    }

    open fun notifyFail(resultType: ResultType) {
        callback?.onFail(resultType)
    }

    /** Drops the pending messages and the callback. */
    open fun destroy() {
        handler.removeCallbacksAndMessages(null)
        callback = null
    }

    abstract fun onCompleted(resultType: ResultType, extra: Any?)

    abstract fun release()

    abstract fun handleMessage(msg: Message): Boolean

    interface ChainCallback {
        fun onSuccess(data: Any?)

        fun onFail(resultType: ResultType)
    }
}
