package com.bytedance.bdp

/**
 * Error codes that the SDK pieces report.
 */
enum class ErrorCode(val code: Int) {
    PKG_MD5_ERROR(6001),
    PKG_DECODE_ERROR(6002),
    PKG_DOWNLOAD_ERROR(6003),
    ERROR_FEATURE_NOT_SUPPORTED(21104),
}
