package com.bytedance.bdp.appbase.base

/**
 * A part of the SDK that works for one context, which it keeps.
 */
abstract class ContextComponent<T>(val context: T)
