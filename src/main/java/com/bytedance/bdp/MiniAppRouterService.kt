/*
 * Looks up a target mini app's metadata and turns a navigation request into a launch schema; it
 * also forwards raw schema strings to a routing service. navigateToMiniApp requests metadata for
 * the target app id and parses the returned JSON into an AppMetaInfo, decrypting selected fields
 * with the key and IV returned with the request. It then derives the version type, start page and
 * query from the entity and the current app, builds LaunchParams and hands the resulting schema to
 * AppbrandSupport. openSchema and openMiniApp pass their input to RouteService together with the
 * current activity, which must be non-null or they throw. Whether the target launches as a micro
 * game or a micro app depends only on the parsed metadata's type field.
 */
package com.bytedance.bdp

import android.net.Uri
import android.text.TextUtils

import com.bytedance.bdp.appbase.base.BaseService
import com.bytedance.bdp.appbase.base.log.BdpLogger
import com.bytedance.bdp.appbase.meta.impl.meta.AppMetaManager
import com.bytedance.bdp.appbase.meta.impl.meta.AppMetaRequest
import com.bytedance.bdp.appbase.meta.impl.meta.AppMetaRequestResultInfo
import com.bytedance.bdp.bdpbase.manager.BdpManager
import com.bytedance.bdp.bdpbase.util.AESUtil
import com.bytedance.bdp.bdpbase.util.JsonUtil
import com.bytedance.bdp.bdpbase.util.NetworkUtil
import com.tt.miniapphost.AppbrandSupport
import host.sdk.core.AppLogger
import host.sdk.core.launch.params.AppType
import host.sdk.core.launch.params.LaunchParams
import host.sdk.core.launch.params.LaunchType

import org.json.JSONException
import org.json.JSONObject

open class MiniAppRouterService(context: AppContext) : BaseService<AppContext>(context) {
    /**
     * Returned by getLogTag, which subclasses may override so that the error logs in
     * navigateToMiniApp use another tag.
     */
    private val logTag: String = "RouterService"

    /**
     * 跳转到小程序
     */
    open fun navigateToMiniApp(navigateToMiniAppEntity: NavigateToMiniAppEntity, navigateMiniAppListener: Callback<NavigateResult>) {
        // Wraps the target id in the AppInfoEntity form that the metadata request takes.
        val appInfo = AppIdOnlyInfo()
        appInfo.setAppId(navigateToMiniAppEntity.appId)

        val systemContext = BdpManager.getInst().getService(AppContextService::class.java).systemContext
        // The call returns its result directly, so navigateToMiniApp blocks until the metadata
        // request finishes. The result also carries the key and IV that decrypt fields further
        // down.
        val appInfoRequestResult = AppMetaManager.requestAppMeta(systemContext,
                AppMetaRequest(appInfo, 0, ""))

        // Only the first record is used, and first() throws NoSuchElementException if the record
        // list is empty.
        val info = appInfoRequestResult.requestRecordList.first()
        // Missing meta JSON fails the callback and returns, so nothing is launched.
        if (TextUtils.isEmpty(info.metaJson)) {
            navigateMiniAppListener.callback(CallbackResult.fail("request navigateApp appInfo fail"))
            return
        }

        // metaInfo is assigned only in the parsing branch. The micro-game check further down reads
        // it.
        val requestResultInfo = AppMetaRequestResultInfo()
        val appMetaJson = info.metaJson
        val encryKey = appInfoRequestResult.encryKey
        val encryIV = appInfoRequestResult.encryIV
        val requestType = SubPkgType.jump_single
        if (TextUtils.isEmpty(appMetaJson)) {
            val errJson = JSONObject()
            try {
                errJson.put("errMsg", "parseAppMeta json is null, meta url = jumpSingle requestType = " + requestType)
                errJson.put("isNetworkAvailable", NetworkUtil.isNetworkAvailable(systemContext))
            } catch (e: JSONException) {
                AppLogger.error("AppInfoHelper", e)
            }
            AppLogger.error("AppInfoHelper", "parseAppMeta json is null, reason ==  ", errJson.toString())
        } else {
            // The meta object is attached before parsing starts. Any fields set before an early
            // exit or an exception stay on it, and the launch goes on with partial metadata.
            val appMeta = AppMetaInfo()
            requestResultInfo.metaInfo = appMeta
            try {
                // 解析 meta 数据，出错时直接结束解析并继续跳转
                run parse@{
                    // Parsing ends early when the error field is non-zero, or when appid or
                    // version is empty or the literal text "null". optString gives "" for absent
                    // keys and "null" for JSON nulls.
                    val responseJson = JSONObject(appMetaJson!!)
                    if (responseJson.optInt("error") != 0) {
                        return@parse
                    }
                    // getJSONObject throws when data is absent, and the JSONException catch at the
                    // end of parsing logs it.
                    val dataObject = responseJson.getJSONObject("data")

                    val appid = dataObject.optString("appid")
                    if (TextUtils.isEmpty(appid) || TextUtils.equals(appid, "null")) {
                        return@parse
                    }

                    val appName = dataObject.optString("name")
                    // Name and icon are optional: an empty or "null" value just skips the setter
                    // instead of ending the parse.
                    if (!TextUtils.isEmpty(appName) && !TextUtils.equals(appName, "null")) {
                        appMeta.setAppName(appName)
                    }

                    val appIcon = dataObject.optString("icon")
                    if (!TextUtils.isEmpty(appIcon) && !TextUtils.equals(appIcon, "null")) {
                        appMeta.setIcon(appIcon)
                    }

                    val versionCode = dataObject.optString("version")
                    if (TextUtils.isEmpty(versionCode) || TextUtils.equals(versionCode, "null")) {
                        return@parse
                    }
                    appMeta.setVersion(versionCode)

                    appMeta.setState(dataObject.optInt("state"))
                    appMeta.setVersionState(dataObject.optInt("version_state"))
                    appMeta.setTtId(dataObject.optString("ttid"))
                    appMeta.setOpenLocation(dataObject.optInt("open_location"))
                    appMeta.setTtSafeCode(dataObject.optString("ttcode"))
                    appMeta.setTtBlackCode(dataObject.optString("ttblackcode"))

                    val orientation = dataObject.optInt("orientation", 0)
                    // Only orientation 1 sets landscape. An absent key or any other value passes
                    // false.
                    appMeta.setLandscape(orientation == 1)

                    appMeta.setType(dataObject.optInt("type"))
                    appMeta.setDomains(dataObject.optString("domains"))
                    // md5 is stored here as received and is replaced by its decrypted value after
                    // the remaining fields are read.
                    val enCryptMd5 = dataObject.optString("md5")
                    appMeta.setMd5(enCryptMd5)
                    appMeta.setMinJsSdk(dataObject.optString("min_jssdk"))
                    appMeta.setShareLevel(dataObject.optInt("share_level"))
                    appMeta.setExtra(dataObject.optString("extra"))

                    appMeta.setSession(dataObject.optString("session"))
                    appMeta.setGToken(dataObject.optString("gtoken"))
                    appMeta.setRoomId(dataObject.optString("roomid"))
                    appMeta.setTimelineServerUrl(dataObject.optString("timeline_server_url"))
                    appMeta.setLoadingBg(dataObject.optString("loading_bg"))
                    appMeta.setVersionCode(dataObject.optLong("version_code"))
                    appMeta.setSwitchBitmap(dataObject.optInt("switch_bitmap"))

                    appMeta.setNeedUpdateSetting(dataObject.optInt("need_update_setting"))
                    appMeta.setLeastVersionCode(dataObject.optLong("least_version_code"))

                    appMeta.setAdList(dataObject.optJSONArray("ad"))
                    val pathArr = dataObject.optJSONArray("path")
                    appMeta.setPaths(pathArr)

                    val versionStateJson = dataObject.optString("version_state_json")
                    appMeta.setExtJson(dataObject.optString("ext_json"))
                    appMeta.setAppExtJson(dataObject.optString("app_ext_json"))
                    appMeta.setPrivacyPolicy(dataObject.optString("privacy_policy"))

                    appMeta.setAdSiteVersion(dataObject.optString("ad_site_version"))
                    AppLogger.info("AppInfoHelper", "appMeta.dataObject ", dataObject.toString())

                    val dynamicFeature = dataObject.optJSONArray("libra_path")
                    // extra is decrypted with the request's key and IV and then read as JSON for
                    // is_inner and auth_pass (default 0). Invalid extra JSON is only logged, and
                    // parsing continues.
                    if (!TextUtils.isEmpty(appMeta.extra)) {
                        appMeta.setExtra(AESUtil.decrypt(encryKey, encryIV, appMeta.extra))
                        if (!TextUtils.isEmpty(appMeta.extra)) {
                            try {
                                val extraJson = JSONObject(appMeta.extra!!)
                                appMeta.setInnerType(extraJson.optInt("is_inner"))
                                appMeta.setAuthPass(extraJson.optInt("auth_pass", 0))
                                AppLogger.info("AppInfoHelper", "appInfo.innertype  = ", appMeta.innerType)
                            } catch (e: Exception) {
                                AppLogger.error("AppInfoHelper", "get extra error", e)
                            }
                        }
                    }

                    // ttcode, ttblackcode, domains and md5 are each decrypted in place with the
                    // same key and IV, and only when non-empty.
                    if (!TextUtils.isEmpty(appMeta.ttSafeCode)) {
                        appMeta.setTtSafeCode(AESUtil.decrypt(encryKey, encryIV, appMeta.ttSafeCode))
                        AppLogger.info("AppInfoHelper", "mAppInfo.ttSafeCode ", appMeta.ttSafeCode)
                    }
                    if (!TextUtils.isEmpty(appMeta.ttBlackCode)) {
                        appMeta.setTtBlackCode(AESUtil.decrypt(encryKey, encryIV, appMeta.ttBlackCode))
                        AppLogger.info("AppInfoHelper", "mAppInfo.ttBlackCode ", appMeta.ttBlackCode)
                    }
                    if (!TextUtils.isEmpty(appMeta.domains)) {
                        appMeta.setDomains(AESUtil.decrypt(encryKey, encryIV, appMeta.domains))
                        AppLogger.info("AppInfoHelper", "mAppInfo.domains ", appMeta.domains)
                    }
                    if (!TextUtils.isEmpty(appMeta.md5)) {
                        val md5 = AESUtil.decrypt(encryKey, encryIV, appMeta.md5)
                        appMeta.setMd5(md5)
                        AppLogger.info("AppInfoHelper", "mAppInfo.md5 ", appMeta.md5)
                    }

                    val packagesJson = dataObject.optJSONObject("packages")
                    // A non-empty packages object takes precedence: its entries are decrypted and
                    // parsed, and the path/md5 route is skipped. The non-null assertions on key
                    // and IV throw here when either is null, and the outer catch logs that.
                    if (packagesJson != null && packagesJson.length() > 0) {
                        appMeta.setPackages(AppMetaManager.parseEncryptedPackages(encryKey!!, encryIV!!, packagesJson))
                        return@parse
                    }
                    if (appMeta.paths == null) {
                        return@parse
                    }
                    val paths = appMeta.paths!!
                    // Packages are built from the path array and the decrypted md5 only when the
                    // array has at least one entry and md5 is non-empty.
                    if (paths.length() <= 0 || TextUtils.isEmpty(appMeta.md5)) {
                        return@parse
                    }
                    appMeta.setPackages(AppMetaManager.parsePackages(appMeta.paths!!, appMeta.md5))
                }
            } catch (e: JSONException) {
                AppLogger.error("AppInfoHelper", "", e)
            } catch (e: Exception) {
                AppLogger.error("AppInfoHelper", "", e)
            }
        }

        val startPage = navigateToMiniAppEntity.startPage
        val query = navigateToMiniAppEntity.query

        // Holds the target appId and extraData. It is converted into the launch's extra map
        // further down.
        val obj = JSONObject()
        try {
            obj.put("appId", navigateToMiniAppEntity.appId)
            obj.put("extraData", navigateToMiniAppEntity.extraData)
        } catch (ex: JSONException) {
            AppLogger.error(getLogTag(), "openJump", ex)
        }

        val currentAppInfo = context.appInfo

        var launchType = "LATEST"

        // Stays LATEST only when the current app is a local test, isAudit is false and the
        // requested versionType equals "LATEST". Every other combination gives CURRENT, for
        // example isLocalTest true, isAudit false and any other versionType.
        if (currentAppInfo.isLocalTest) {
            if (!currentAppInfo.isAudit) {
                if (!TextUtils.equals("LATEST", navigateToMiniAppEntity.versionType)) {
                    launchType = "CURRENT"
                }
            } else {
                launchType = "CURRENT"
            }
        } else {
            launchType = "CURRENT"
        }

        var url: String? = null
        val jumpStartInfo = HashMap<String, Any>()
        jumpStartInfo.put("launch_from", "in_mp")

        // If parsing stopped before setType ran, this reads whatever type AppMetaInfo holds by
        // default.
        val isMicroGame = requestResultInfo.metaInfo.type == 2

        var jumpPageInfo: Map<String, Any>? = null
        if (isMicroGame) {
            // Micro games take the query field, URL-decoded and converted from JSON text to a map.
            // startPage is ignored, so url stays null.
            if (!TextUtils.isEmpty(query)) {
                try {
                    jumpPageInfo = JsonUtil.toMap(Uri.decode(query))
                } catch (e: Exception) {
                    BdpLogger.e(getLogTag(), e)
                }
            }
        } else {
            if (!TextUtils.isEmpty(startPage)) {
                try {
                    val uri = Uri.parse(startPage)
                    if (startPage != null) {
                        // For "pages/a?x=1&y=2", url becomes "pages/a" and the query becomes {x=1,
                        // y=2}. Without "?", the whole string is the url. For a repeated name,
                        // getQueryParameter keeps only the first value.
                        val split = Regex("\\?").split(startPage, 0).toTypedArray()
                        if (split.size > 1) {
                            url = split[0]
                            val names = uri.queryParameterNames
                            val queryJson = JSONObject()
                            for (name in names) {
                                queryJson.put(name, uri.getQueryParameter(name))
                            }
                            jumpPageInfo = JsonUtil.toMap(queryJson.toString())
                        } else {
                            url = split[0]
                        }
                    }
                } catch (e: Exception) {
                    // A parse failure is logged, and the launch continues with whatever url and
                    // query were set before it.
                    BdpLogger.e(getLogTag(), e)
                }
            }
        }

        if (jumpPageInfo == null) {
            // Falls back to an empty map so setQuery never receives null.
            jumpPageInfo = HashMap()
        }

        var extraInfo: Map<String, Any>? = null
        if (!TextUtils.isEmpty(obj.toString())) {
            try {
                // A conversion failure leaves extraInfo null, and the launch proceeds without
                // extra data.
                extraInfo = JsonUtil.toMap(obj.toString())
            } catch (e: Exception) {
                BdpLogger.e(getLogTag(), e)
            }
        }
        val launchParams = LaunchParams()
        launchParams.setAppId(navigateToMiniAppEntity.appId)
        launchParams.setBdpLog(jumpStartInfo)
        launchParams.setStartPage(url)
        launchParams.setQuery(jumpPageInfo)
        launchParams.setVersionType(LaunchType.fromValue(launchType))
        // The token is requested for "in_mp", the same value put under launch_from in the log map.
        launchParams.setLaunchToken(BdpManager.getInst().getService(SchemaService::class.java).getLaunchToken("in_mp"))
        launchParams.setExtra(extraInfo)
        launchParams.setAppType(if (isMicroGame) AppType.MICROGAME else AppType.MICROAPP)
        val launchUrls = launchParams.build()
        val schema = launchUrls.toSchema()
        AppLogger.debug(getLogTag(), "jumpToApp schema:", schema)
        // Success is reported straight after openAppbrand returns, without waiting for the target
        // app to start.
        AppbrandSupport.inst().openAppbrand(schema)

        navigateMiniAppListener.callback(CallbackResult.success())
    }

    /**
     * 打开 schema
     */
    open fun openSchema(openSchemaEntity: OpenSchemaEntity, callback: Callback<OneCardApiEntity>?) {
        // The URI is converted to a string through buildUpon. A true result reports success, false
        // reports ERROR_FEATURE_NOT_SUPPORTED, and a null callback means the result is dropped.
        if (BdpManager.getInst().getService(RouteService::class.java).openSchema(context.currentActivity!!,
                openSchemaEntity.uri.buildUpon().toString())) {
            if (callback != null) {
                callback.callback(CallbackResult.success())
            }
        } else {
            if (callback != null) {
                callback.callback(CallbackResult.Builder<OneCardApiEntity>(ErrorCode.ERROR_FEATURE_NOT_SUPPORTED).build())
            }
        }
    }

    /**
     * 打开小程序
     */
    open fun openMiniApp(openMiniAppEntity: OpenMiniAppEntity) {
        // Unlike openSchema, this ignores RouteService's result, and the entity's flags and
        // sceneType are not read.
        BdpManager.getInst().getService(RouteService::class.java).openSchema(context.currentActivity!!,
                openMiniAppEntity.schema)
    }

    /**
     * Minimal AppInfoEntity: only the app id is settable, isGame returns false and there is no ext
     * config JSON.
     */
    class AppIdOnlyInfo : AppInfoEntity() {

        private var appId: String? = null

        fun setAppId(appId: String?) {
            this.appId = appId
        }

        override fun isGame(): Boolean {
            return false
        }

        override fun getExtConfigInfoJson(): JSONObject? {
            return null
        }

        override fun getAppId(): String? {
            return appId
        }
    }

    /**
     * Only uri is read in this class.
     */
    class OpenSchemaEntity(val uri: Uri, val apiArgs: String, val isFromPush: Boolean, val isSilent: Boolean)

    class OpenMiniAppEntity(val schema: String, val isAutoStart: Boolean, val isSilent: Boolean, val isFromPush: Boolean, val sceneType: Int)

    open fun getLogTag(): String {
        return logTag
    }
}
