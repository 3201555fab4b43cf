package lib.app.base.dialog;

import android.app.Activity;
import android.app.AlertDialog;

import lib.app.base.listener.PrivacyListener;
import lib.app.base.util.SpUtils;

/**
 * The privacy consent, shown over the activity as soon as it is made. Agreeing keeps the consent
 * before the listener hears of it; disagreeing keeps nothing.
 */
public class PrivacyDialog extends AlertDialog {

    public PrivacyDialog(Activity activity, PrivacyListener listener) {
        super(activity);
        setTitle("用户协议与隐私政策");
        setMessage("请阅读并同意《用户协议》和《隐私政策》后使用本应用。");
        setCancelable(false);
        setButton(BUTTON_POSITIVE, "同意", (dialog, which) -> {
            SpUtils.setPrivacyAgreed(activity, true);
            listener.onAgree();
        });
        setButton(BUTTON_NEGATIVE, "不同意", (dialog, which) -> listener.onDisagree());
        show();
    }
}
