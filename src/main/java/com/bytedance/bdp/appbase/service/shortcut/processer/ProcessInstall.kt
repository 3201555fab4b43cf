package com.bytedance.bdp.appbase.service.shortcut.processer

import com.bytedance.bdp.ChainBase

/**
 * The last step: asks the chain to request the install (message 1002).
 */
class ProcessInstall(chain: ChainBase, next: ProcessBase?) : ProcessBase(chain, next) {
    override fun handle(data: Any?) {
        chain.sendMessage(1002, 0L)
    }
}
