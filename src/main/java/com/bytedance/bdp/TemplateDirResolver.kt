package com.bytedance.bdp

import java.io.File

/** Keeps the active MD5 of each template in the file basePath/kind/groupId/current. */
class TemplateDirResolver {
    fun getCurrentMd5(basePath: String, kind: String, groupId: String): String? =
        file(basePath, kind, groupId).takeIf { it.isFile }?.readText()?.trim()?.ifEmpty { null }

    fun saveCurrentMd5(basePath: String, kind: String, groupId: String, md5: String) {
        file(basePath, kind, groupId).apply { parentFile?.mkdirs() }.writeText(md5)
    }

    private fun file(basePath: String, kind: String, groupId: String) = File(basePath, "$kind/$groupId/current")
}

/** Where a template version is unpacked: basePath/kind/groupId/md5. */
class TemplateLocator {
    fun getTemplateDir(basePath: String, kind: String, groupId: String, md5: String?): String? =
        md5?.let { File(basePath, "$kind/$groupId/$it").path }
}
