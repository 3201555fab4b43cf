/*
 * Collects launch settings through plain setters and turns them into one URI string only when
 * build() runs. The setters keep the caller's maps rather than copies, so build() reads query,
 * bdpLog and extra as they stand at that moment. Launch is a small holder that build() fills and
 * that exposes the finished string through toSchema().
 */
package host.sdk.core.launch.params;

import android.net.Uri;

import org.json.JSONObject;

import java.util.Map;

/**
 * What a mini app is launched with. build() gives the launch, whose schema is
 * sslocal://microapp (or microgame)?app_id=..&start_page=..&query=<json>&version_type=..
 * &<each bdp log entry>&extra=<json>&token=.., every value URL-encoded.
 */
public class LaunchParams {

    private String appId;
    private Map<String, Object> bdpLog;
    private String startPage;
    private Map<String, Object> query;
    private LaunchType versionType;
    private String launchToken;
    private Map<String, Object> extra;
    private AppType appType;

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public void setBdpLog(Map<String, Object> bdpLog) {
        this.bdpLog = bdpLog;
    }

    public void setStartPage(String startPage) {
        this.startPage = startPage;
    }

    public void setQuery(Map<String, Object> query) {
        this.query = query;
    }

    public void setVersionType(LaunchType versionType) {
        this.versionType = versionType;
    }

    public void setLaunchToken(String launchToken) {
        this.launchToken = launchToken;
    }

    public void setExtra(Map<String, Object> extra) {
        this.extra = extra;
    }

    public void setAppType(AppType appType) {
        this.appType = appType;
    }

    public Launch build() {
        Uri.Builder builder = new Uri.Builder().scheme("sslocal").authority(appType.host)
                .appendQueryParameter("app_id", appId);
        if (startPage != null) {
            builder.appendQueryParameter("start_page", startPage);
        }
        builder.appendQueryParameter("query", new JSONObject(query).toString())
                .appendQueryParameter("version_type", versionType.name());
        // Each log entry becomes its own top-level parameter, in the map's iteration order, and
        // String.valueOf turns a null value into "null". A key such as "app_id" would add a second
        // parameter rather than replace the first.
        for (Map.Entry<String, Object> entry : bdpLog.entrySet()) {
            builder.appendQueryParameter(entry.getKey(), String.valueOf(entry.getValue()));
        }
        if (extra != null) {
            builder.appendQueryParameter("extra", new JSONObject(extra).toString());
        }
        // The token is appended after everything else, so it is always the last parameter.
        return new Launch(builder.appendQueryParameter("token", launchToken).build().toString());
    }

    /** A built launch. */
    public static final class Launch {

        private final String schema;

        Launch(String schema) {
            this.schema = schema;
        }

        public String toSchema() {
            return schema;
        }
    }
}
