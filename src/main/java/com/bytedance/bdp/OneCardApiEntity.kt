package com.bytedance.bdp

/**
 * What a OneCard API call is for.
 */
class OneCardApiEntity
