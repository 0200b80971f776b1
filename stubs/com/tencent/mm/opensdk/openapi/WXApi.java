// Stand-in for WeChat's sign-in (its SDK needs the WeChat app, which can't run here): an auth request
// is answered at once with a new code, or with an error and an empty code when no app id is set.
package com.tencent.mm.opensdk.openapi;

import android.content.Context;

import java.util.UUID;

public class WXApi {
    private final String appId;

    public interface AuthCallback {
        void onResp(int errCode, String code);
    }

    public WXApi(Context context, String appId) {
        this.appId = appId;
    }

    public void sendAuth(String scope, String state, AuthCallback callback) {
        if (appId == null || appId.isEmpty()) {
            callback.onResp(-1, "");
        } else {
            callback.onResp(0, UUID.randomUUID().toString().replace("-", ""));
        }
    }
}
