package com.bytedance.bdp

/**
 * The result of an SDK call: success, or a failure with a message and, when known, its error code.
 */
class CallbackResult<T> private constructor(val isSuccess: Boolean, val errorCode: ErrorCode?, val errMsg: String?) {

    class Builder<T>(private val errorCode: ErrorCode) {
        fun build(): CallbackResult<T> = CallbackResult(false, errorCode, errorCode.name)
    }

    companion object {
        @JvmStatic
        fun <T> success(): CallbackResult<T> = CallbackResult(true, null, null)

        @JvmStatic
        fun <T> fail(errMsg: String): CallbackResult<T> = CallbackResult(false, null, errMsg)
    }
}
