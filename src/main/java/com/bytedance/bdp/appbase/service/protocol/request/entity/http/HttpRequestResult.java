package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

import com.bytedance.bdp.appbase.service.protocol.request.entity.RequestData;

/**
 * How an HTTP request ended: whether it succeeded, its status code (or -1), an error message and
 * the reply's data.
 */
public final class HttpRequestResult {
    public boolean success;
    public int code;
    public String errMsg;
    public RequestData data;

    public HttpRequestResult(boolean success, int code, String errMsg, RequestData data) {
        this.success = success;
        this.code = code;
        this.errMsg = errMsg;
        this.data = data;
    }
}
