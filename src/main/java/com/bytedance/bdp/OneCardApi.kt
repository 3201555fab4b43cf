/*
 * Exposes one ApiHandlerDispatcher, created on first use, as this handler's dispatcher. It places
 * a OneCardPreHandler built from the entity ahead of any custom pre-handlers. It also wraps the
 * given handler generator so that two verify-request-task API names get their own handlers, while
 * every other name goes to that generator.
 */
package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.AppContext
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

class OneCardApi(context: AppContext, private val apiEntity: OneCardApiEntity) : ApiBaseHandler(context) {

    /**
     * Every method below reads this through getApiHandler, so pre-handlers, the generator and
     * getDispatcher all act on one dispatcher instance.
     */
    private val apiHandlerLazy = lazy { ApiHandlerDispatcher(context, ApiHandlerDeps()) }

    fun addCustomizeApiPreHandlers(customizeApiPreHandlers: Array<ApiPreHandler>) {
        val list = ArrayList<ApiPreHandler>()
        // Added before the custom handlers, so it comes first in the array passed to
        // addPreHandlers.
        list.add(OneCardPreHandler(getApiHandler(), apiEntity))
        list.addAll(customizeApiPreHandlers)
        getApiHandler().addPreHandlers(*list.toTypedArray())
    }

    override fun getDispatcher(): ApiDispatcher {
        return getApiHandler()
    }

    private fun getApiHandler(): ApiHandlerDispatcher {
        return apiHandlerLazy.value
    }

    override fun setApiHandlerGenerator(apiHandlerGenerator: ApiHandlerGenerator) {
        val apiHandlerDispatcher = getApiHandler()
        apiHandlerDispatcher.setApiHandlerGenerator(object : ApiHandlerGenerator {
            override fun generate(apiInvokeInfo: ApiInvokeInfo): ApiHandler? {
                // A null from this when, meaning any other API name, falls through the elvis
                // operator to the supplied generator; "createVerifyRequestTask" never reaches it.
                return when (apiInvokeInfo.apiName) {
                    "createVerifyRequestTask" -> CreateVerifyRequestTaskHandler(
                        apiHandlerDispatcher,
                        ApiTaskNames.CREATE_VERIFY_REQUEST_TASK
                    )
                    "operateVerifyRequestTask" -> {
                        OperateVerifyRequestTaskHandler(
                            apiHandlerDispatcher,
                            ApiTaskNames.OPERATE_VERIFY_REQUEST_TASK
                        )
                    }
                    else -> null
                } ?: apiHandlerGenerator.generate(apiInvokeInfo)
            }
        })
    }

}
