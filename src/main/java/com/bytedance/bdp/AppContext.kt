package com.bytedance.bdp

import android.app.Activity
import android.content.Context

/**
 * What an SDK piece knows of the mini app it serves: the app's context, the app's info and the
 * activity in front.
 */
open class AppContext(val applicationContext: Context, val appInfo: AppInfoEntity) {
    var currentActivity: Activity? = null
}
