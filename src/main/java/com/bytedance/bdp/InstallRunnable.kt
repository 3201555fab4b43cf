package com.bytedance.bdp

import android.content.pm.ShortcutManager
import android.os.Build

import com.bytedance.bdp.appbase.service.shortcut.processer.ProcessPrepare

/**
 * Asks the launcher to pin the chain's shortcut, with the installer's confirmation.
 */
class InstallRunnable(private val chain: ChainBase) : Runnable {
    override fun run() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) return
        val context = chain.context.applicationContext
        context.getSystemService(ShortcutManager::class.java)
            ?.requestPinShortcut(ProcessPrepare.shortcutInfo(chain), ShortcutInstaller.confirmation(context))
    }
}
