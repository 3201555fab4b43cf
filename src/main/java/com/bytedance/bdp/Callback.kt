package com.bytedance.bdp

/**
 * Receives the result of an SDK call.
 */
interface Callback<T> {
    fun callback(result: CallbackResult<T>)
}
