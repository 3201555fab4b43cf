package com.bytedance.bdp.appbase.service.shortcut.processer

import android.content.Intent
import android.content.pm.ShortcutInfo

import com.bytedance.bdp.ChainBase

/**
 * Builds the shortcut and hands it on.
 */
class ProcessPrepare(chain: ChainBase, next: ProcessBase?) : ProcessBase(chain, next) {
    override fun handle(data: Any?) {
        next?.handle(shortcutInfo(chain))
    }

    companion object {
        /** The request's shortcut: labelled with the app id, opening the host with the mini app's id. */
        fun shortcutInfo(chain: ChainBase): ShortcutInfo {
            val context = chain.context.applicationContext
            val request = chain.request
            val appId = request.appInfo.appId
            val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(context.packageName).putExtra("app_id", appId)
            return ShortcutInfo.Builder(context, request.shortcutId).setShortLabel(appId ?: request.shortcutId)
                .setIntent(intent).build()
        }
    }
}
