package com.bytedance.bdp.appbase.cpapi.contextservice.entity

/**
 * Which API a handler serves.
 */
class ApiInfoEntity(val apiName: String)
