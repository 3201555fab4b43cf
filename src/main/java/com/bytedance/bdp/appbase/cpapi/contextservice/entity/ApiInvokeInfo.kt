package com.bytedance.bdp.appbase.cpapi.contextservice.entity

import org.json.JSONObject

/**
 * One call of an API: its arguments, and the caller that its answer goes back to.
 */
class ApiInvokeInfo(val args: JSONObject, private val caller: (ApiCallbackData) -> Unit) {
    fun callback(data: ApiCallbackData) = caller(data)
}
