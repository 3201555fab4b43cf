package com.bytedance.bdp.appbase.cpapi.contextservice.entity

/**
 * An API's answer: ok, or a failure with its message and code; errMsg reads "<api>:ok" or
 * "<api>:fail <message>".
 */
class ApiCallbackData private constructor(val isOk: Boolean, val errMsg: String, val errCode: Int) {

    class Builder private constructor(private val apiName: String, private val ok: Boolean,
                                      private val message: String?, private val code: Int) {
        fun build(): ApiCallbackData {
            val status = if (ok) "ok" else if (message.isNullOrEmpty()) "fail" else "fail $message"
            return ApiCallbackData(ok, "$apiName:$status", code)
        }

        companion object {
            fun createOk(apiName: String) = Builder(apiName, true, null, 0)

            fun createFail(apiName: String, message: String?, code: Int) = Builder(apiName, false, message, code)
        }
    }
}
