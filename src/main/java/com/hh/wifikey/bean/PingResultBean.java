package com.hh.wifikey.bean;

/**
 * A ping's result: the average round trip in ms.
 */
public class PingResultBean {

    public int avgSpeed;
}
