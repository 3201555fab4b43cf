package com.bytedance.bdp

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent

/**
 * Receives the pin confirmation: the chain's shortcut is installed.
 */
class InstallListener(private val chain: ProcessChainInstall) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        ProcessChainInstall.setInstalled(chain, true)
        chain.onCompleted(ResultType.INSTALL_SUCCESS, null)
    }
}
