package host.sdk.core.launch.params;

/**
 * What is launched: a mini app or a mini game, each under its own schema host.
 */
public enum AppType {
    MICROAPP("microapp"),
    MICROGAME("microgame");

    final String host;

    AppType(String host) {
        this.host = host;
    }
}
