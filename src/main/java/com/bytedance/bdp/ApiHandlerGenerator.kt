package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Gives the handler of an API call, or null when it has none.
 */
fun interface ApiHandlerGenerator {
    fun generate(apiInvokeInfo: ApiInvokeInfo): ApiHandler?
}
