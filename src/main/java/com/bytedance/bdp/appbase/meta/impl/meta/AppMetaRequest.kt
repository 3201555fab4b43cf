package com.bytedance.bdp.appbase.meta.impl.meta

import com.bytedance.bdp.AppInfoEntity

/**
 * A request for the meta of the app that appInfo names, with the kind of request and its extra
 * parameters.
 */
class AppMetaRequest(val appInfo: AppInfoEntity, val requestType: Int, val extraParams: String)
