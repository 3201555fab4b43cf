package com.bytedance.bdp.appbase.service.protocol.request.entity.http;

/**
 * An HTTP request to send.
 */
public final class HttpRequestTask {
    public final String url;

    public HttpRequestTask(String url) {
        this.url = url;
    }
}
