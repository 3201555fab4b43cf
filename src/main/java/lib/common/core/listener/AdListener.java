package lib.common.core.listener;

/**
 * Hears how an ad went: shown, failed, or done (the user may go on).
 */
public interface AdListener {
    void onShow();

    void error();

    void success();
}
