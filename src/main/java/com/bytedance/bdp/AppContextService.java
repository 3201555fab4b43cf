package com.bytedance.bdp;

import android.content.Context;

/**
 * Hands out the host application's context.
 */
public interface AppContextService {
    Context getSystemContext();
}
