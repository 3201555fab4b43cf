package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.AppContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Runs the pre-handlers of a call in the order they were added, then the handler that the
 * generator gives for it.
 */
class ApiHandlerDispatcher(val context: AppContext, val deps: ApiHandlerDeps) : ApiDispatcher {
    private val preHandlers = ArrayList<ApiPreHandler>()
    private var apiHandlerGenerator: ApiHandlerGenerator? = null

    fun addPreHandlers(vararg apiPreHandlers: ApiPreHandler) {
        preHandlers.addAll(apiPreHandlers)
    }

    fun setApiHandlerGenerator(apiHandlerGenerator: ApiHandlerGenerator) {
        this.apiHandlerGenerator = apiHandlerGenerator
    }

    override fun dispatch(apiInvokeInfo: ApiInvokeInfo): Any? {
        preHandlers.forEach { it.preHandle(apiInvokeInfo) }
        return apiHandlerGenerator?.generate(apiInvokeInfo)?.handleApi(apiInvokeInfo)
    }
}
