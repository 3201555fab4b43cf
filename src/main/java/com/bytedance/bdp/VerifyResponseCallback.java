/*
 * Wraps another HTTP callback to unpack a gateway JSON envelope before the wrapped callback sees
 * the result. On finish, the response body is parsed for err_no, message and data. A data value
 * that is absent, a JSON object or a base64 string turns into a successful result. Every other
 * outcome becomes a failure with a numeric code. The shared result object is rewritten in place
 * (success, data, errMsg) and handed to the delegate first, then VerifyServiceMonitor gets a
 * success report with elapsed milliseconds or a failure report with a code and reason. Start
 * events pass straight through.
 */
package com.bytedance.bdp;

import android.util.Base64;

import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData;
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestCallback;
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestResult;
import com.bytedance.bdp.appbase.service.protocol.request.entity.http.HttpRequestTask;

import org.json.JSONObject;

import java.nio.charset.StandardCharsets;

public final class VerifyResponseCallback implements HttpRequestCallback {
    /**
     * Delegate may be null and is then skipped, but reporter and requestTask are dereferenced on
     * every finish path, so both must be non-null by then.
     */
    public final HttpRequestCallback delegate;
    public final VerifyServiceInfo reporter;
    public final HttpRequestTask requestTask;
    /**
     * Same clock as System.currentTimeMillis; success reports subtract it to give latency, e.g.
     * 1000 then 1250 gives 250.
     */
    public final long startTimeMillis;

    public VerifyResponseCallback(
            HttpRequestCallback delegate,
            VerifyServiceInfo reporter,
            HttpRequestTask requestTask,
            long startTimeMillis
    ) {
        this.delegate = delegate;
        this.reporter = reporter;
        this.requestTask = requestTask;
        this.startTimeMillis = startTimeMillis;
    }

    @Override
    public void onRequestFinish(HttpRequestResult requestResult) {
        // Transport failure: the result goes to the delegate unchanged, then is reported with code
        // -4 and the HTTP code in brackets, e.g. "[500] verify service fail: timeout".
        if (!requestResult.success) {
            if (delegate != null) {
                delegate.onRequestFinish(requestResult);
            }
            // In every report call a null extra is sent as the empty string.
            VerifyServiceMonitor.INSTANCE.reportFail(
                    reporter.getServiceName(),
                    reporter.getApiName(),
                    reporter.getExtra() == null ? "" : reporter.getExtra(),
                    requestTask.url,
                    "[" + requestResult.code + "] verify service fail: " + requestResult.errMsg,
                    -4
            );
            return;
        }

        RequestData responseData = requestResult.data;
        String strResponse = null;
        if (responseData != null) {
            strResponse = responseData.strData;
        }
        // A missing data object and missing strData both count as an empty body; success is forced
        // false before forwarding, code -2.
        if (strResponse == null) {
            requestResult.success = false;
            if (delegate != null) {
                delegate.onRequestFinish(requestResult);
            }
            VerifyServiceMonitor.INSTANCE.reportFail(
                    reporter.getServiceName(),
                    reporter.getApiName(),
                    reporter.getExtra() == null ? "" : reporter.getExtra(),
                    requestTask.url,
                    "http body is empty",
                    -2
            );
            return;
        }
        try {
            // err_no 为网关错误码，0 表示成功；message 为错误信息
            JSONObject jsonObj = new JSONObject(strResponse);
            // A body without err_no is treated as error -3; optString yields an empty string when
            // message is absent.
            int errNo = jsonObj.optInt("err_no", -3);
            String message = jsonObj.optString("message");
            // opt gives null only when the key is missing; an explicit JSON null comes back as
            // JSONObject.NULL and reaches the unknown-type branch.
            Object base64Data = jsonObj.opt("data");
            if (errNo == 0) {
                // No data field still counts as success, with an empty RequestData.
                if (base64Data == null) {
                    requestResult.success = true;
                    requestResult.data = new RequestData(null, null);
                    if (delegate != null) {
                        delegate.onRequestFinish(requestResult);
                    }
                    VerifyServiceMonitor.INSTANCE.reportSuccess(
                            reporter.getServiceName(),
                            reporter.getApiName(),
                            reporter.getExtra() == null ? "" : reporter.getExtra(),
                            requestTask.url,
                            System.currentTimeMillis() - startTimeMillis
                    );
                    return;
                } else if (base64Data instanceof JSONObject) {
                    // 网管正常返回
                    requestResult.success = true;
                    // A nested object is passed on as its JSON text.
                    requestResult.data = new RequestData(base64Data.toString());
                    if (delegate != null) {
                        delegate.onRequestFinish(requestResult);
                    }
                    VerifyServiceMonitor.INSTANCE.reportSuccess(
                            reporter.getServiceName(),
                            reporter.getApiName(),
                            reporter.getExtra() == null ? "" : reporter.getExtra(),
                            requestTask.url,
                            System.currentTimeMillis() - startTimeMillis
                    );
                    return;
                } else if (base64Data instanceof String) {
                    // The string is base64-decoded and read as UTF-8, e.g. "e30=" becomes "{}";
                    // malformed base64 throws and ends in the -1 branch.
                    byte[] decodeData = Base64.decode((String) base64Data, Base64.DEFAULT);
                    requestResult.success = true;
                    requestResult.data = new RequestData(new String(decodeData, StandardCharsets.UTF_8));
                    if (delegate != null) {
                        delegate.onRequestFinish(requestResult);
                    }
                    VerifyServiceMonitor.INSTANCE.reportSuccess(
                            reporter.getServiceName(),
                            reporter.getApiName(),
                            reporter.getExtra() == null ? "" : reporter.getExtra(),
                            requestTask.url,
                            System.currentTimeMillis() - startTimeMillis
                    );
                    return;
                } else {
                    // Numbers, booleans, arrays and JSON null fail with code 0 (errNo). The reason
                    // is the gateway message if present, else the type name. Control then drops to
                    // the shared failure tail below.
                    requestResult.errMsg = message;
                    VerifyServiceMonitor.INSTANCE.reportFail(
                            reporter.getServiceName(),
                            reporter.getApiName(),
                            reporter.getExtra() == null ? "" : reporter.getExtra(),
                            requestTask.url,
                            jsonObj.has("message") ? message : "base64Data type unknown: " + base64Data.getClass().getSimpleName(),
                            errNo

                    );
                }
            } else {
                // Gateway error: err_no becomes the reported code and message becomes the errMsg
                // the delegate sees.
                requestResult.errMsg = message;
                VerifyServiceMonitor.INSTANCE.reportFail(
                        reporter.getServiceName(),
                        reporter.getApiName(),
                        reporter.getExtra() == null ? "" : reporter.getExtra(),
                        requestTask.url,
                        message,
                        errNo
                );
            }
        } catch (Exception e) {
            // Invalid JSON, bad base64 and other exceptions raised inside the try land here with
            // code -1, and the exception text is used when it has one.
            requestResult.errMsg = "Verify Service Unknown Error";
            VerifyServiceMonitor.INSTANCE.reportFail(
                    reporter.getServiceName(),
                    reporter.getApiName(),
                    reporter.getExtra() == null ? "" : reporter.getExtra(),
                    requestTask.url,
                    e.getMessage() != null ? e.getMessage() : "Exception caused when parse the data",
                    -1
            );
        }
        // Shared tail for every failing body path: success is cleared and the delegate receives
        // the errMsg set above.
        requestResult.success = false;
        if (delegate != null) {
            delegate.onRequestFinish(requestResult);
        }
    }

    @Override
    public void onRequestStart(HttpRequestTask requestTask) {
        if (delegate != null) {
            // No timing starts here; the start time was fixed by the constructor.
            delegate.onRequestStart(requestTask);
        }
    }
}
