package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ChainBase

/**
 * A step of a chain: handles what the step before hands it, then hands on to the next.
 */
abstract class ProcessBase(protected val chain: ChainBase, protected var next: ProcessBase?) {
    abstract fun handle(data: Any?)

    open fun release() {
        next = null
    }
}
