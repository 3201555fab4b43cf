package com.bytedance.bdp

import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Takes an API call and returns what its handler returns, or null when no handler takes it.
 */
interface ApiDispatcher {
    fun dispatch(apiInvokeInfo: ApiInvokeInfo): Any?
}
