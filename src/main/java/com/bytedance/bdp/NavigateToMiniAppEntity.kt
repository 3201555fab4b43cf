package com.bytedance.bdp

import org.json.JSONObject

/**
 * Where to navigate: the target app's id, its start page (with its own query for an app), the
 * URL-encoded query JSON for a game, the data handed on to the target and the version asked for.
 */
class NavigateToMiniAppEntity(val appId: String?, val startPage: String?, val query: String?, val extraData: JSONObject?, val versionType: String?)
