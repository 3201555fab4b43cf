package lib.app.base.listener;

/**
 * Hears how an ad went: shown, failed, or closed by the user.
 */
public interface AdListener {
    void success();

    void error();

    void onAdClose();
}
