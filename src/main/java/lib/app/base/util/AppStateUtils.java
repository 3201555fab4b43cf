package lib.app.base.util;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

/**
 * The app's process state: whether SDK init is switched off, and the live activities, keyed by
 * their local class names.
 */
public final class AppStateUtils {

    private static final Map<String, Activity> ACTIVITIES = new HashMap<>();

    private AppStateUtils() {
    }

    /** Nothing in the app switches SDK init off. */
    public static boolean isInitDisabled() {
        return false;
    }

    public static void addActivity(Activity activity) {
        ACTIVITIES.put(activity.getLocalClassName(), activity);
    }

    public static void removeActivity(String name) {
        ACTIVITIES.remove(name);
    }
}
