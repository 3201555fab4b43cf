/*
 * First gate of the shortcut chain. It ends the chain with NOT_SUPPORT or ALREADY_INSTALLED, or
 * passes data unchanged to the next step.
 */
package com.bytedance.bdp.appbase.service.shortcut.processer

import android.content.pm.ShortcutManager
import android.os.Build

import com.bytedance.bdp.ChainBase
import com.bytedance.bdp.ProcessWaiter
import com.bytedance.bdp.ResultType

/**
 * Goes on only where the launcher can pin shortcuts and this one isn't pinned yet.
 */
class ProcessCheck(chain: ChainBase, next: ProcessBase?) : ProcessBase(chain, next) {
    override fun handle(data: Any?) {
        val context = chain.context.applicationContext
        when {
            // Pinning needs API 26; a missing ShortcutManager yields null, which "!= true" treats
            // as unsupported.
            Build.VERSION.SDK_INT < Build.VERSION_CODES.O || context.getSystemService(ShortcutManager::class.java)?.isRequestPinShortcutSupported != true ->
                chain.onCompleted(ResultType.NOT_SUPPORT, null)
            // Reached only when pinning is supported; the pinned shortcuts are matched by the
            // request's shortcut id.
            ProcessWaiter.check(context, chain.request.shortcutId).installed -> chain.onCompleted(ResultType.ALREADY_INSTALLED, null)
            else -> next?.handle(data)
        }
    }
}
