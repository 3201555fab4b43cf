package com.hh.wifikey.bean;

/**
 * The app server's config: the global interstitial's interval in seconds (0 or less: off) and
 * the status value (1 keeps the splash from showing again on a return from the background).
 */
public class MyAppServerConfigInfo {

    private int wholeInterstitialTime;
    private int value;

    public int getWholeInterstitialTime() {
        return wholeInterstitialTime;
    }

    public void setWholeInterstitialTime(int wholeInterstitialTime) {
        this.wholeInterstitialTime = wholeInterstitialTime;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
