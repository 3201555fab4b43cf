package com.bytedance.bdp

/**
 * The names of the task APIs.
 */
object ApiTaskNames {
    const val CREATE_VERIFY_REQUEST_TASK = "createVerifyRequestTask"
    const val OPERATE_VERIFY_REQUEST_TASK = "operateVerifyRequestTask"
}
