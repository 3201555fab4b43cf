package com.bytedance.bdp

/**
 * Error codes that the SDK pieces report.
 */
enum class ErrorCode(val code: Int) {
    PKG_MD5_ERROR(6001),
    ERROR_FEATURE_NOT_SUPPORTED(21104),
}
