package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import org.json.JSONObject

/**
 * One API call, under the name that the context-service APIs use; its answer, an
 * ApiCallbackData, goes to the callback.
 */
class ApiInvokeInfo(apiName: String, arguments: JSONObject, callback: Callback?) :
    com.bytedance.bdp.appbase.service.protocol.api.entity.ApiInvokeInfo(apiName, arguments, callback)
