package host.sdk.core.launch.params;

/**
 * Which version of a mini app a launch opens.
 */
public enum LaunchType {
    CURRENT,
    LATEST;

    /** The type of that name, or null. */
    public static LaunchType fromValue(String value) {
        for (LaunchType type : values()) {
            if (type.name().equals(value)) {
                return type;
            }
        }
        return null;
    }
}
