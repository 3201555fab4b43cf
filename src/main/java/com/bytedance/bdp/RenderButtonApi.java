/*
 * Handles the API call that operates on an existing rendered button. It takes the shared
 * ButtonManager, parses the button id and dispatches on the action name, ignoring case. "show" and
 * "hide" set visibility, "destroy" removes the button, and "update" restyles it. Each of these
 * ends in callbackOk or callbackFail from the manager's boolean result, while any other action
 * returns with no callback.
 */
package com.bytedance.bdp;

import android.text.TextUtils;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiCallbackData;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import open.sandbox.core.render.button.ButtonAnimation;
import open.sandbox.core.render.button.ButtonImageHelper;
import open.sandbox.core.render.button.ButtonInfo;
import open.sandbox.core.render.button.ButtonManager;
import open.sandbox.core.render.button.ButtonStyle;

import org.json.JSONObject;

public final class RenderButtonApi extends AbsOperateButtonApi {
  public RenderButtonApi(SandboxAppApiRuntime runtime, ApiInfoEntity cpApiInfoEntity) {
    super(runtime, cpApiInfoEntity);
  }

  @Override
  public void handleApi(AbsOperateButtonApi.Params params, ApiInvokeInfo apiInvokeInfo) {
    ButtonManager manager = ButtonManager.getInstance();
    if (manager == null) {
      callbackData(ApiCallbackData.Builder.Companion.createFail(getApiName(), "no render found", 21101).build());
      return;
    }
    int buttonId;
    try {
      // The id goes through String.valueOf first, so a null id becomes "null", fails to parse and
      // is reported as a failure.
      buttonId = Integer.parseInt(String.valueOf(params.buttonId));
    } catch (NumberFormatException unused) {
      callbackFail();
      return;
    }
    if (!"show".equalsIgnoreCase(params.action) && !"hide".equalsIgnoreCase(params.action)) {
      if ("destroy".equalsIgnoreCase(params.action)) {
        if (manager.destroyButton(buttonId)) {
          callbackOk();
        } else {
          callbackFail();
        }
        return;
      }
      if ("update".equalsIgnoreCase(params.action)) {
        updateButton(manager, buttonId, params);
      }
      return;
    }
    if (manager.setButtonVisible(buttonId, "show".equalsIgnoreCase(params.action))) {
      callbackOk();
    } else {
      callbackFail();
    }
  }

  /**
   * Builds a new style from the button's current style and the request, then applies it together
   * with an optional animation.
   */
  private final void updateButton(ButtonManager manager, int buttonId, AbsOperateButtonApi.Params params) {
    JSONObject style = params.style;
    String buttonType = params.buttonType;
    ButtonInfo buttonInfo = manager.getButtonInfo(buttonId);
    if (buttonInfo == null) {
      callbackFail();
      return;
    }
    String imageUrl;
    // Image resolution applies only when the request says "image" and the stored button's type is
    // 1; in every other case the request's text is passed as content.
    if ("image".equalsIgnoreCase(buttonType) && 1 == buttonInfo.getType()) {
      imageUrl = params.image;
      if (!TextUtils.isEmpty(imageUrl)) {
        StringBuilder logMsg = new StringBuilder();
        imageUrl = ButtonImageHelper.resolveImage(true, imageUrl, logMsg);
        // If resolving gives nothing, a button tagged "more_game_define_btn" falls back to the
        // configured default button image.
        if (TextUtils.isEmpty(imageUrl) && "more_game_define_btn".equalsIgnoreCase(params.buttonTag)) {
          // fallback
          MGDataManager inst = MGDataManager.inst();
          imageUrl = inst.getMoreGameConfig().defaultButtonImage;
          if (TextUtils.isEmpty(imageUrl)) {
            logMsg.append("no button image");
          }
        }
        // The failure message is built from whatever was logged into logMsg during resolution; an
        // empty image parameter skips this check entirely.
        if (TextUtils.isEmpty(imageUrl)) {
          callbackData(ApiCallbackData.Builder.Companion.createFail(getApiName(), logMsg.toString(), 21102).build());
          return;
        }
      }
    } else {
      imageUrl = params.text;
    }
    // A clone of the stored style is passed in, not the stored style object itself.
    ButtonStyle styleInfo = ButtonStyle.create(buttonInfo.getStyle().clone(), getRuntime().getContext(), imageUrl, style);
    if (manager.updateButton(buttonId, styleInfo, createAnimation(params.animation))) {
      callbackOk();
    } else {
      callbackFail();
    }
  }

  /**
   * "fade" goes from alpha 1.0 to 0.1 over 220 ms and then reverses once, so the button dims and
   * comes back over about 440 ms in total; any other value gives null.
   */
  private final ButtonAnimation createAnimation(String animationType) {
    if ("fade".equalsIgnoreCase(animationType)) {
      AlphaAnimation animation = new AlphaAnimation(1.0F, 0.1F);
      animation.setInterpolator(new AccelerateInterpolator());
      animation.setDuration(220L);
      animation.setRepeatCount(1);
      animation.setRepeatMode(Animation.REVERSE);
      return new ButtonAnimation(animation, 220L);
    }
    return null;
  }
}
