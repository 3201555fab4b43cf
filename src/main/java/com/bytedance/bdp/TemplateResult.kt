package com.bytedance.bdp

/** A loaded template: the folder it is unpacked in. */
class TemplateResult(val path: String)

/** Answers a template load. */
interface TemplateCallback {
    fun onSuccess(result: TemplateResult)
    fun onFailure(message: String)
}
