package com.bytedance.bdp

import android.content.Context
import android.content.pm.ShortcutManager

/**
 * Whether a shortcut is pinned on the launcher now.
 */
class ProcessWaiter(val installed: Boolean) {
    companion object {
        fun check(context: Context, shortcutId: String): ProcessWaiter =
            ProcessWaiter(context.getSystemService(ShortcutManager::class.java)?.pinnedShortcuts?.any { it.id == shortcutId } == true)
    }
}
