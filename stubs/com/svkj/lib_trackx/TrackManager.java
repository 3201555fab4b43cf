/*
 * Stand-in for the ad-attribution tracker: no tracking service can be had here, so it only keeps
 * the channel it is started with and logs that in debug mode.
 */
package com.svkj.lib_trackx;

import android.app.Application;
import android.util.Log;

public final class TrackManager {

    private static final TrackManager INSTANCE = new TrackManager();
    private boolean debugMode;
    private AdChannel channel;

    private TrackManager() {
    }

    public static TrackManager getInstance() {
        return INSTANCE;
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public void init(Application application, AdChannel channel) {
        this.channel = channel;
        if (debugMode) {
            Log.d("TrackManager", "init " + application.getPackageName() + " " + channel);
        }
    }
}
