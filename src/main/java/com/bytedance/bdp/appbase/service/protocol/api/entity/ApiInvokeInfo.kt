package com.bytedance.bdp.appbase.service.protocol.api.entity

import org.json.JSONObject

/**
 * One API call: its name, its arguments and the callback that its later result goes to.
 */
open class ApiInvokeInfo(val apiName: String, val arguments: JSONObject, val callback: Callback?) {

    fun interface Callback {
        fun onResult(result: Any?)
    }
}
