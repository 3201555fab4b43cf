package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ChainBase

/**
 * Hands the prepared shortcut on to the install step.
 */
class ProcessDispatcher(chain: ChainBase, next: ProcessBase?) : ProcessBase(chain, next) {
    override fun handle(data: Any?) {
        next?.handle(data)
    }
}
