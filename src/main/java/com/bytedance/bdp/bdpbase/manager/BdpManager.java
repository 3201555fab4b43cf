package com.bytedance.bdp.bdpbase.manager;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.bytedance.bdp.AppContextService;
import com.bytedance.bdp.RouteService;
import com.bytedance.bdp.SchemaService;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The SDK's services, one implementation of each. The host hands in its context with init() once
 * at start; that is what the app context service gives out.
 */
public final class BdpManager {

    private static final BdpManager INST = new BdpManager();

    private final Map<Class<?>, Object> services = new HashMap<>();

    private BdpManager() {
        services.put(SchemaService.class, new LaunchTokenService());
        services.put(RouteService.class, new IntentRouteService());
    }

    public static BdpManager getInst() {
        return INST;
    }

    public void init(Context context) {
        Context app = context.getApplicationContext();
        services.put(AppContextService.class, (AppContextService) () -> app);
    }

    public <T> T getService(Class<T> type) {
        return type.cast(services.get(type));
    }

    /** A fresh token for each launch, naming where it comes from. */
    private static final class LaunchTokenService implements SchemaService {
        @Override
        public String getLaunchToken(String launchFrom) {
            return launchFrom + "-" + UUID.randomUUID();
        }
    }

    /** Opens the schema as a view intent from the activity; false when nothing handles it. */
    private static final class IntentRouteService implements RouteService {
        @Override
        public boolean openSchema(Activity activity, String schema) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(schema));
            if (intent.resolveActivity(activity.getPackageManager()) == null) {
                return false;
            }
            activity.startActivity(intent);
            return true;
        }
    }
}
