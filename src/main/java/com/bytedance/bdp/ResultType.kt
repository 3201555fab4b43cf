package com.bytedance.bdp

/**
 * How a chain ended: USER_CANCEL to NATIVE_EXCEPTION are failures, the others successes.
 */
enum class ResultType(val message: String) {
    USER_CANCEL("user cancelled"),
    NOT_SUPPORT("pinned shortcuts not supported"),
    TIME_OUT("not installed in time"),
    NATIVE_EXCEPTION("native exception"),
    INSTALL_SUCCESS("installed"),
    ALREADY_INSTALLED("already installed"),
}
