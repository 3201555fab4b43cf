package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Handles one API call and returns its immediate result.
 */
fun interface ApiHandler {
    fun handleApi(apiInvokeInfo: ApiInvokeInfo): Any?
}
