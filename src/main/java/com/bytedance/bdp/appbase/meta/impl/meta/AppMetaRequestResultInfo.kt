package com.bytedance.bdp.appbase.meta.impl.meta

import com.bytedance.bdp.AppMetaInfo

/**
 * The meta decoded from a meta request; empty until it is decoded.
 */
class AppMetaRequestResultInfo {
    var metaInfo: AppMetaInfo = AppMetaInfo()
}
