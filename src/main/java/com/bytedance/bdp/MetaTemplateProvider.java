/*
 * Prepares and locates template packages on local storage, kept in a "cards" or a "groups" subtree
 * under basePath and keyed by group id and content MD5. prepareTemplate asks the fetcher for the
 * latest template info, downloads and checks the zip, and unpacks it into the directory for that
 * MD5. Only after a successful unpack is that MD5 recorded as current through dirResolver.
 * getTemplatePath reads the recorded MD5 back and asks the locator for the directory, so it finds
 * only what a successful prepare has recorded. loadTemplate picks the id to load and hands off to
 * the base provider.
 */
package com.bytedance.bdp;

import android.content.Context;

import androidx.annotation.WorkerThread;

import com.bytedance.bdp.appbase.base.log.BdpLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.zip.ZipInputStream;

import kotlin.io.ByteStreamsKt;
import kotlin.io.ConstantsKt;
import kotlin.io.FilesKt;

public final class MetaTemplateProvider extends BaseTemplateProvider {

    private final String name;
    private final int type;
    private Context appContext;
    private String basePath;
    /**
     * Read at the start of each download and handed to the fetcher, so setEnableCache affects only
     * later prepareTemplate calls.
     */
    private boolean enableCache;
    private TemplateFetcher fetcher;
    private TemplateDirResolver dirResolver;
    private TemplateLocator locator;

    public MetaTemplateProvider(
            String name,
            int type,
            Context context,
            String basePath) {
        this.name = name;
        this.type = type;
        this.appContext = context;
        this.basePath = basePath;
        this.enableCache = true;
        this.fetcher = new TemplateFetcher();
        this.dirResolver = new TemplateDirResolver();
        this.locator = new TemplateLocator();
    }


    @Override
    public String getName() {
        return this.name;
    }

    @Override
    public int getType() {
        return this.type;
    }

    public final void setEnableCache(boolean enableCache) {
        this.enableCache = enableCache;
    }

    /**
     * Needs no network: the path comes only from the MD5 that dirResolver has recorded for this
     * subtree and group id.
     */
    @Override
    @WorkerThread
    public String getTemplatePath(String groupId, TemplateQuery query) {
        // Only the first TemplateParams among the query's params is used; without one, the request
        // is treated as a group template.
        TemplateParams params = null;
        if (query != null) {
            Iterable queryParams = query.getParams();
            List<Object> matched = new ArrayList<>();
            for (Object element : queryParams) {
                if (element instanceof TemplateParams) {
                    matched.add(element);
                }
            }
            params = (TemplateParams) (matched.isEmpty() ? null : matched.get(0));
        }

        boolean isCard = false;
        if (params != null) {
            isCard = params.isCard();
        }

        // The subtree name here must match the one fetchAndDownloadZipFile records under, or the
        // recorded MD5 would not be found.
        String targetTemplate =  (isCard ? "cards" : "groups");
        String currentMd5 = dirResolver.getCurrentMd5(this.basePath, targetTemplate, groupId);
        return locator.getTemplateDir(this.basePath, targetTemplate, groupId, currentMd5);
    }

    @Override
    public TemplateResult getTemplate(String groupId, String cardId, TemplateQuery query) {
        return null;
    }



    /**
     * For card requests the card id replaces the group id as the first argument, and a null query
     * is replaced with a default query built on a new TemplateParams before the base class loads.
     */
    @Override
    public void loadTemplate(String groupId, String cardId, TemplateQuery query, TemplateCallback callback) {
        TemplateParams params = null;
        if (query != null) {
            Iterable queryParams = query.getParams();
            List<Object> matched = new ArrayList<>();
            for (Object element : queryParams) {
                if (element instanceof TemplateParams) {
                    matched.add(element);
                }
            }
            params = (TemplateParams) (matched.isEmpty() ? null : matched.get(0));
        }

        boolean isCard = false;
        if (params != null) {
            isCard = params.isCard();
        }

        String targetId =  (isCard ? cardId : groupId);
        TemplateQuery newQuery = query != null ? query : new TemplateQuery(new TemplateParams(false, null, null, 7));
        super.loadTemplate(targetId, cardId, newQuery, callback);
    }


    @Override
    public boolean prepareTemplate(String groupId, TemplateQuery query) {
        TemplateParams params = null;
        if (query != null) {
            Iterable queryParams = query.getParams();
            List<Object> matched = new ArrayList<>();
            for (Object element : queryParams) {
                if (element instanceof TemplateParams) {
                    matched.add(element);
                }
            }
            params = (TemplateParams) (matched.isEmpty() ? null : matched.get(0));
        }

        // The download runs in every case, including debug requests, so version and meta are still
        // written into params.
        boolean res = fetchAndDownloadZipFile(groupId, params);

        boolean isDebugRequest = false;
        String version = params != null ? params.getRequestVersion() : null;
        // A request version of "current" counts as a debug request, which reports success even if
        // the download failed.
        if (Objects.equals(version, "current")) {
            isDebugRequest = true;
        }


        if (isDebugRequest) {
            BdpLogger.w("MetaTemplateProvider", "fetchAndDownloadZipFile current always use cache");
            return true;
        } else {
            BdpLogger.i("MetaTemplateProvider", "fetchAndDownloadZipFile: " + res);
            return res;
        }
    }

    /**
     * Returns true when the recorded local copy already matches the latest info or a new package
     * was fetched, verified and unpacked; otherwise false.
     */
    @WorkerThread
    private final boolean fetchAndDownloadZipFile(String groupId, TemplateParams params) {
        boolean isCard = false;

        if (params != null) {
            isCard = params.isCard();
        }
        Context context = this.appContext;
        String basePath = this.basePath;
        String targetTemplate =  (isCard ? "cards" : "groups");
        boolean enableCache = this.enableCache;

        fetcher.setEnableCache(enableCache);
        TemplateInfo info = fetcher.fetch(context, groupId, isCard, params);
        if (info == null) {
            return false;
        }

        // The fetched version and meta are written into the caller's params so the caller can read
        // them after prepareTemplate returns.
        if (params != null){
            params.setVersion(info.getVersion());
        }

        if (params != null){
            params.setMeta(info.getMeta());
        }
        // Despite its name, this holds the recorded MD5 string, not a directory path.
        String cacheDir = dirResolver.getCurrentMd5(basePath, targetTemplate, groupId);

        boolean isOutdateVersion = true;
        if (Objects.equals(cacheDir, info.getMd5())) {
            // 如果缓存的版本跟从远端拉取到的最新版本是一样的, 就认为不需要重新拉取了
            isOutdateVersion = false;
        }

        BdpLogger.i("MetaTemplateProvider", "fetchAndDownloadZipFile needDownload: " + isOutdateVersion);

        // If neither an MD5 was recorded nor one was returned, both are null and count as equal,
        // so the method returns false without downloading.
        if (!isOutdateVersion) {
            // 如果没有过期就直接返回
           return cacheDir != null;
        }

        String targetDir = locator.getTemplateDir(basePath, targetTemplate, groupId, info.getMd5());
        if (targetDir == null) return false;
        File newCacheDir = new File(targetDir);


        // Clearing the target directory first keeps files from an earlier unpack to the same MD5
        // out of the new unpack.
        if (newCacheDir.exists()) {
            FilesKt.deleteRecursively(newCacheDir);
        }

        newCacheDir.mkdirs();

        byte[] templateData = null;
        // URLs are tried in order until one gives a body that is not empty and whose MD5 matches;
        // a failed request or a thrown exception just moves on to the next URL.
        for (String downloadUrl : info.getDownloadUrls()) {
            BdpLogger.d("MetaTemplateProvider", "download url: " + downloadUrl);
            byte[] downloaded = null;
            try {
                DownloadResponse response = DownloadClient.INSTANCE.download(context, downloadUrl, null);
                if (response.isSuccessful()) {
                    InputStream inputStream = response.getInputStream();
                    if (inputStream != null) {
                        byte[] data;
                        try (BufferedInputStream bufferedStream = new BufferedInputStream(inputStream);
                             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
                            ByteStreamsKt.copyTo(bufferedStream, outputStream, ConstantsKt.DEFAULT_BUFFER_SIZE);
                            data = outputStream.toByteArray();
                        }
                        if (data.length != 0) {
                            downloaded = data;
                        }
                    }
                }
            } catch (Exception e) {
                downloaded = null;
            }
            templateData = downloaded;

            // only keep data whose MD5 matches the fetched template info
            if (templateData != null) {
                String md5;
                try {
                    // An empty body or a digest failure leaves md5 null, which never equals a
                    // non-null expected MD5, so the data is rejected.
                    if (templateData.length != 0) {
                        MessageDigest digester = MessageDigest.getInstance("MD5");
                        digester.update(templateData);
                        byte[] digest = digester.digest();
                        md5 = TemplateUnzipper.INSTANCE.toHexString(digest);
                    } else {
                        md5 = null;
                    }
                } catch (Exception e) {
                    md5 = null;
                }
                // The hex digest is compared as an exact string against info.getMd5().
                if (!Objects.equals(md5, info.getMd5())) {
                    templateData = null;
                }
            }

            if (templateData != null) {
                break;
            }
        }

        if (templateData == null) {
            return false;
        }

        boolean success = false;

        ByteArrayInputStream inputStream = new ByteArrayInputStream(templateData);

        try {
            // The zip is read from the in-memory bytes, and the unzipper writes into newCacheDir
            // with a new ZipEntryHandler.
            try (ZipInputStream zipInputStream = new ZipInputStream(inputStream)) {
                TemplateUnzipper.INSTANCE.unzip(newCacheDir, zipInputStream, new ZipEntryHandler());
            }
            success = true;
        } catch(Exception e) {
            // a failed unzip leaves success false
        }

        // When unpacking fails, the previously recorded MD5 stays current, so getTemplatePath
        // keeps resolving to the earlier directory.
        if (success) {
            dirResolver.saveCurrentMd5(basePath, targetTemplate, groupId, info.getMd5());
        }

        return success;
    }
}
