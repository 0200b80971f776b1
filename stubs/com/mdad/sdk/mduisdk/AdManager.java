// Stand-in for the offer wall's SDK (not served by any registry here): init answers onSuccess and
// keeps the user id, or onFailure when the app id or key is empty.
package com.mdad.sdk.mduisdk;

import android.content.Context;

public class AdManager {
    private static AdManager instance;
    public String userId;

    public static AdManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdManager();
        }
        return instance;
    }

    public void init(Context context, String appId, String userId, String appKey, String imei, CommonCallBack callBack) {
        if (appId == null || appId.isEmpty() || appKey == null || appKey.isEmpty()) {
            callBack.onFailure("app id or key is empty");
            return;
        }
        this.userId = userId;
        callBack.onSuccess("init " + appId);
    }
}
