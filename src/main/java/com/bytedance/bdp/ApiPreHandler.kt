package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Runs before the handler of each API call.
 */
fun interface ApiPreHandler {
    fun preHandle(apiInvokeInfo: ApiInvokeInfo)
}
