package com.bytedance.bdp

/** What a template request carries; a provider picks the [TemplateParams] among [params]. */
class TemplateQuery(vararg params: Any) {
    val params: List<Any> = params.asList()
}

/**
 * A template request: card or group, the version asked for ("current": the one already there),
 * and the version and meta of the template that the service answered. Each bit of [defaults] set
 * leaves that argument at its default (bit 0 isCard: false, bit 1 requestVersion, bit 2 version: null).
 */
class TemplateParams(isCard: Boolean, requestVersion: String?, version: String?, defaults: Int) {
    val isCard = isCard && defaults and 1 == 0
    val requestVersion = requestVersion.takeIf { defaults and 2 == 0 }
    var version = version.takeIf { defaults and 4 == 0 }
    var meta: String? = null
}
