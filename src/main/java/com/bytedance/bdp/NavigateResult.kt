package com.bytedance.bdp

/**
 * What a navigation to another mini app gives back: nothing beyond its success.
 */
class NavigateResult
