package com.bytedance.bdp

/**
 * Who a verify request reports as: its service, its API and an optional extra.
 */
class VerifyServiceInfo(val serviceName: String, val apiName: String, val extra: String?)
