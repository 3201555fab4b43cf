/*
 * Writes shortcut-install progress to AppLogger under one tag, each line keyed by app id and app
 * type. getAppType supplies the type string that callers pass to both report methods.
 */
package com.bytedance.bdp

import host.sdk.core.AppLogger

/**
 * Reports the shortcut install as log lines.
 */
object ShortcutUtil {
    private const val TAG = "ShortcutReport"

    fun reportStart(context: AppContext, appType: String) {
        AppLogger.info(TAG, "start", context.appInfo.appId, appType)
    }

    fun report(context: AppContext, result: String, message: String, appType: String, source: String) {
        AppLogger.info(TAG, result, context.appInfo.appId, appType, source, message)
    }

    fun getAppType(appInfo: AppInfoEntity): String = if (appInfo.isGame) "micro_game" else "micro_app"
}
