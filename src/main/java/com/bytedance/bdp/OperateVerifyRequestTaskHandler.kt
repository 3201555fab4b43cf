package com.bytedance.bdp

import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo

/**
 * Aborts the running request task whose id is the call's "taskId"; returns whether one was running.
 */
class OperateVerifyRequestTaskHandler(private val dispatcher: ApiHandlerDispatcher, private val name: String) : ApiHandler {

    override fun handleApi(apiInvokeInfo: ApiInvokeInfo): Any {
        val taskId = apiInvokeInfo.arguments.getInt("taskId")
        val connection = dispatcher.deps.requestTasks.remove(taskId)
        BdpLogger.i(name, taskId, connection != null)
        connection?.disconnect()
        return connection != null
    }
}
