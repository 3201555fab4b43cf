/*
 * Stand-in for the mini-app runtime, the host program that would run the mini app a launch
 * schema names. It keeps the last schema it was handed and runs nothing.
 */
package com.tt.miniapphost;

public final class AppbrandSupport {

    private static final AppbrandSupport INST = new AppbrandSupport();

    private String lastSchema;

    private AppbrandSupport() {
    }

    public static AppbrandSupport inst() {
        return INST;
    }

    public void openAppbrand(String schema) {
        lastSchema = schema;
    }

    public String getLastSchema() {
        return lastSchema;
    }
}
