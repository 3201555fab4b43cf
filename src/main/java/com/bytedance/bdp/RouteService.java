package com.bytedance.bdp;

import android.app.Activity;

/**
 * Opens a schema; true when something opened it.
 */
public interface RouteService {
    boolean openSchema(Activity activity, String schema);
}
