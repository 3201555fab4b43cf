/*
 * Turns an incoming button API call into typed Params and hands it to the subclass's handleApi,
 * which then answers through callbackOk, callbackFail or callbackData. The call is kept in
 * invokeInfo so that those answers can find its callback. A call without a callback gets no
 * answer.
 */
package com.bytedance.bdp;

import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiCallbackData;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInfoEntity;
import com.bytedance.bdp.appbase.cpapi.contextservice.entity.ApiInvokeInfo;

import org.json.JSONObject;

/**
 * Base of the API that operates a rendered button: reads the call's arguments into Params and
 * sends the answer back to the call's caller.
 */
public abstract class AbsOperateButtonApi {

    private final SandboxAppApiRuntime runtime;
    private final ApiInfoEntity apiInfoEntity;
    /**
     * Set by handleApiInvoke and replaced by each later call, so answers go to the most recent
     * call. The callback methods need it to be set first.
     */
    private ApiInvokeInfo invokeInfo;

    public AbsOperateButtonApi(SandboxAppApiRuntime runtime, ApiInfoEntity apiInfoEntity) {
        this.runtime = runtime;
        this.apiInfoEntity = apiInfoEntity;
    }

    public final void handleApiInvoke(ApiInvokeInfo apiInvokeInfo) {
        invokeInfo = apiInvokeInfo;
        // invokeInfo is stored before handleApi runs, so a subclass may answer from within
        // handleApi.
        handleApi(new Params(apiInvokeInfo.getArguments()), apiInvokeInfo);
    }

    public abstract void handleApi(Params params, ApiInvokeInfo apiInvokeInfo);

    public String getApiName() {
        return apiInfoEntity.getApiName();
    }

    public SandboxAppApiRuntime getRuntime() {
        return runtime;
    }

    public void callbackOk() {
        callbackData(ApiCallbackData.Builder.Companion.createOk(getApiName()).build());
    }

    public void callbackFail() {
        callbackData(ApiCallbackData.Builder.Companion.createFail(getApiName(), null, 0).build());
    }

    public void callbackData(ApiCallbackData data) {
        if (invokeInfo.getCallback() != null) {
            invokeInfo.getCallback().onResult(data);
        }
    }

    /**
     * The call's arguments, under the names of the fields; absent ones are null.
     */
    public static final class Params {
        public final Object buttonId;
        public final String action;
        public final String buttonType;
        public final String image;
        public final String text;
        public final String buttonTag;
        public final JSONObject style;
        public final String animation;

        public Params(JSONObject args) {
            // opt keeps the id's JSON type as it is, a number or a string, whereas optString turns
            // the other values into strings.
            buttonId = args.opt("buttonId");
            action = args.optString("action", null);
            buttonType = args.optString("buttonType", null);
            image = args.optString("image", null);
            text = args.optString("text", null);
            buttonTag = args.optString("buttonTag", null);
            // optJSONObject gives null when style is absent or is not an object.
            style = args.optJSONObject("style");
            animation = args.optString("animation", null);
        }
    }
}
