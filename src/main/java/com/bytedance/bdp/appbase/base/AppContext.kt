package com.bytedance.bdp.appbase.base

/**
 * The same app context under the name that the app-base packages use.
 */
typealias AppContext = com.bytedance.bdp.AppContext
