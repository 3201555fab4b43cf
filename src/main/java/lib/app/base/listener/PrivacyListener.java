package lib.app.base.listener;

/**
 * Hears the user's answer to the privacy consent.
 */
public interface PrivacyListener {
    void onAgree();

    void onDisagree();
}
