package com.bytedance.bdp

/** A source of mini-app templates: it prepares a template, then tells the folder it is unpacked in. */
abstract class BaseTemplateProvider {
    abstract fun getName(): String
    abstract fun getType(): Int
    abstract fun getTemplatePath(groupId: String, query: TemplateQuery?): String?
    abstract fun getTemplate(groupId: String, cardId: String?, query: TemplateQuery?): TemplateResult?
    abstract fun prepareTemplate(groupId: String, query: TemplateQuery?): Boolean

    /** Prepares the template [id], then answers [callback] with its folder, or a failure. */
    open fun loadTemplate(id: String, cardId: String?, query: TemplateQuery?, callback: TemplateCallback) {
        val path = if (prepareTemplate(id, query)) getTemplatePath(id, query) else null
        if (path != null) callback.onSuccess(TemplateResult(path)) else callback.onFailure("template $id is not ready")
    }
}
