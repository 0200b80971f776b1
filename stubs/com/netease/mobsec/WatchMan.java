// Stand-in for YiDun's anti-cheat SDK (not served by any registry here): once set up with a business
// id, each getToken answers a new token; before that it answers an error and no token.
package com.netease.mobsec;

import android.content.Context;

import java.util.UUID;

public class WatchMan {
    private static String businessId;

    public static void init(Context context, String id) {
        businessId = id;
    }

    public static void setSeniorCollectStatus(boolean status) {
    }

    public static void getToken(GetTokenCallback callback) {
        if (businessId == null || businessId.isEmpty()) {
            callback.onResult(-1, "not initialised", "");
        } else {
            callback.onResult(200, "ok", businessId + "-" + UUID.randomUUID());
        }
    }
}
