/*
 * Abstract base for components bound to an AppContext that each supply header name-value pairs.
 */
package com.bytedance.bdp;

import java.util.Map;

public abstract class AbstractHeaderProvider extends com.bytedance.bdp.appbase.base.ContextComponent<AppContext> {
    public AbstractHeaderProvider(AppContext context) {
        super(context);
    }

    public abstract Map<String, String> getHeaders();
}
