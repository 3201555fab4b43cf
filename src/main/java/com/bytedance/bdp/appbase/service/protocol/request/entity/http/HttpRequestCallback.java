package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

/**
 * Told when an HTTP request starts and when it ends.
 */
public interface HttpRequestCallback {
    void onRequestStart(HttpRequestTask requestTask);

    void onRequestFinish(HttpRequestResult requestResult);
}
