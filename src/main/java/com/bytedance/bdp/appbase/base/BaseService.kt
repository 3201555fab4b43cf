package com.bytedance.bdp.appbase.base

/**
 * A service of the SDK, bound to the context it works for.
 */
abstract class BaseService<T>(context: T) : ContextComponent<T>(context)
