package com.bytedance.bdp

/**
 * How a chain ended. ProcessChainInstall branches on the ordinals: 0-3 fail, 4-6 succeed.
 */
enum class ResultType(val message: String) {
    USER_CANCEL("user cancelled"),
    NOT_SUPPORT("pinned shortcuts not supported"),
    TIME_OUT("not installed in time"),
    NATIVE_EXCEPTION("native exception"),
    INSTALL_SUCCESS("installed"),
    ALREADY_INSTALLED("already installed"),
}
