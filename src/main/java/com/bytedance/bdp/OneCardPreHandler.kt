package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * The OneCard's own pre-handling: it logs each call with the card that makes it.
 */
class OneCardPreHandler(dispatcher: ApiHandlerDispatcher, private val apiEntity: OneCardApiEntity) : ApiPreHandler {

    override fun preHandle(apiInvokeInfo: ApiInvokeInfo) {
        BdpLogger.i("OneCardPreHandler", apiInvokeInfo.apiName, apiEntity)
    }
}
