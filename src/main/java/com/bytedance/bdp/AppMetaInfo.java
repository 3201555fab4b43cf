/*
 * Carries the decoded meta of one mini app as plain fields. Each setter stores its value as given,
 * without checks, conversion or copying. Eight fields (ttSafeCode, ttBlackCode, type, domains,
 * md5, extra, paths, innerType) can be read back through getters. Whatever fills it calls the
 * setters one by one, so a field never set keeps its Java default: 0 for the numbers, false for
 * landscape and null for the strings, arrays and package list.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.meta.impl.meta.AppMetaManager;

import org.json.JSONArray;

import java.util.List;

/**
 * A mini app's meta as the platform's meta service describes it, once decoded (the encrypted
 * fields decrypted).
 */
public class AppMetaInfo {
    private String appName;
    private String icon;
    private String version;
    /**
     * state and versionState stay 0 until set, so a 0 can't be told apart from a value that was
     * never given.
     */
    private int state;
    private int versionState;
    private String ttId;
    private int openLocation;
    private String ttSafeCode;
    private String ttBlackCode;
    private boolean landscape;
    private int type;
    /**
     * domains is one string, kept whole; nothing here splits it.
     */
    private String domains;
    private String md5;
    private String minJsSdk;
    private int shareLevel;
    private String extra;
    private String session;
    private String gToken;
    private String roomId;
    private String timelineServerUrl;
    private String loadingBg;
    /**
     * versionCode and leastVersionCode are longs, unlike the int fields around them, so codes past
     * the int range fit.
     */
    private long versionCode;
    private int switchBitmap;
    private int needUpdateSetting;
    private long leastVersionCode;
    /**
     * adList and paths hold the JSONArray passed in, not a copy; changing that array afterwards
     * changes what this object holds.
     */
    private JSONArray adList;
    private JSONArray paths;
    private String extJson;
    private String appExtJson;
    private String privacyPolicy;
    private String adSiteVersion;
    private int innerType;
    private int authPass;
    /**
     * The list passed to setPackages is kept as is, so the caller and this object share it.
     */
    private List<AppMetaManager.AppPackage> packages;

    public void setAppName(String appName) {
        this.appName = appName;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setVersionState(int versionState) {
        this.versionState = versionState;
    }

    public void setTtId(String ttId) {
        this.ttId = ttId;
    }

    public void setOpenLocation(int openLocation) {
        this.openLocation = openLocation;
    }

    /**
     * Returns null until setTtSafeCode is called; the same holds for every getter here that
     * returns a string.
     */
    public String getTtSafeCode() {
        return ttSafeCode;
    }

    public void setTtSafeCode(String ttSafeCode) {
        this.ttSafeCode = ttSafeCode;
    }

    public String getTtBlackCode() {
        return ttBlackCode;
    }

    public void setTtBlackCode(String ttBlackCode) {
        this.ttBlackCode = ttBlackCode;
    }

    public void setLandscape(boolean landscape) {
        this.landscape = landscape;
    }

    /**
     * Returns 0 when setType was never called.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDomains() {
        return domains;
    }

    public void setDomains(String domains) {
        this.domains = domains;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public void setMinJsSdk(String minJsSdk) {
        this.minJsSdk = minJsSdk;
    }

    public void setShareLevel(int shareLevel) {
        this.shareLevel = shareLevel;
    }

    public String getExtra() {
        return extra;
    }

    public void setExtra(String extra) {
        this.extra = extra;
    }

    public void setSession(String session) {
        this.session = session;
    }

    public void setGToken(String gToken) {
        this.gToken = gToken;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public void setTimelineServerUrl(String timelineServerUrl) {
        this.timelineServerUrl = timelineServerUrl;
    }

    public void setLoadingBg(String loadingBg) {
        this.loadingBg = loadingBg;
    }

    public void setVersionCode(long versionCode) {
        this.versionCode = versionCode;
    }

    public void setSwitchBitmap(int switchBitmap) {
        this.switchBitmap = switchBitmap;
    }

    public void setNeedUpdateSetting(int needUpdateSetting) {
        this.needUpdateSetting = needUpdateSetting;
    }

    public void setLeastVersionCode(long leastVersionCode) {
        this.leastVersionCode = leastVersionCode;
    }

    public void setAdList(JSONArray adList) {
        this.adList = adList;
    }

    /**
     * Hands out the stored array itself, so edits made through it show in this object.
     */
    public JSONArray getPaths() {
        return paths;
    }

    public void setPaths(JSONArray paths) {
        this.paths = paths;
    }

    public void setExtJson(String extJson) {
        this.extJson = extJson;
    }

    public void setAppExtJson(String appExtJson) {
        this.appExtJson = appExtJson;
    }

    public void setPrivacyPolicy(String privacyPolicy) {
        this.privacyPolicy = privacyPolicy;
    }

    public void setAdSiteVersion(String adSiteVersion) {
        this.adSiteVersion = adSiteVersion;
    }

    /**
     * Like getType, gives 0 for a meta whose innerType was never set.
     */
    public int getInnerType() {
        return innerType;
    }

    public void setInnerType(int innerType) {
        this.innerType = innerType;
    }

    public void setAuthPass(int authPass) {
        this.authPass = authPass;
    }

    /**
     * A null argument clears the list, and an empty list is stored as given.
     */
    public void setPackages(List<AppMetaManager.AppPackage> packages) {
        this.packages = packages;
    }
}
