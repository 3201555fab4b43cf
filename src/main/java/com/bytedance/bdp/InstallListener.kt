package com.bytedance.bdp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives a pin confirmation: it completes the chain once, when the chain's own shortcut is pinned.
 */
class InstallListener(private val chain: ProcessChainInstall) : BroadcastReceiver() {
    private var done: Boolean = false

    override fun onReceive(context: Context, intent: Intent) {
        if (done || !ProcessWaiter.check(context, chain.request.shortcutId).installed) return
        done = true
        ProcessChainInstall.setInstalled(chain, true)
        chain.onCompleted(ResultType.INSTALL_SUCCESS, null)
    }
}
