package com.bytedance.bdp

/**
 * What a chain works on: the mini app, the id of its shortcut, whether this is a retry (no second
 * start report) and whether the chain requests the pin itself.
 */
class ChainRequest(val appInfo: AppInfoEntity, val shortcutId: String, val isRetry: Boolean, val isAutoInstall: Boolean)
