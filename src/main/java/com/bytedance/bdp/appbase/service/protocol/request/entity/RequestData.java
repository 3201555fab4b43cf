package com.bytedance.bdp.appbase.service.protocol.request.entity;

/**
 * The data of a request or a reply: as text, or as bytes.
 */
public final class RequestData {
    public final String strData;
    public final byte[] byteData;

    public RequestData(String strData) {
        this(strData, null);
    }

    public RequestData(String strData, byte[] byteData) {
        this.strData = strData;
        this.byteData = byteData;
    }
}
