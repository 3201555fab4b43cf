package com.bytedance.bdp

/**
 * What kind of package a load is for.
 */
enum class SubPkgType {
    jump_single,
}
