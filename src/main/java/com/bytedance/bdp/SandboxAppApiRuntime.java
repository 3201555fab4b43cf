package com.bytedance.bdp;

import android.content.Context;

/**
 * What the APIs of a sandboxed app run in: its context.
 */
public class SandboxAppApiRuntime {

    private final Context context;

    public SandboxAppApiRuntime(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }
}
