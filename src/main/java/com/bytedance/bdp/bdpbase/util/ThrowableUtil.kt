package com.bytedance.bdp.bdpbase.util

/**
 * A throwable as short text.
 */
object ThrowableUtil {
    /** The throwable and `count` of its stack frames from `from`, each on a new line. */
    fun getStackInfo(throwable: Throwable, from: Int, count: Int): String =
        (listOf<Any>(throwable) + throwable.stackTrace.drop(from).take(count)).joinToString("") { "\n$it" }
}
