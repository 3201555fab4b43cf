/*
 * Stand-in for the ad-attribution tracker's channels: the one the app names.
 */
package com.svkj.lib_trackx;

public enum AdChannel {
    VIVO
}
