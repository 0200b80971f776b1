// Stand-in for YiDun's anti-cheat SDK (not served by any registry here): the answer to a token request.
package com.netease.mobsec;

public interface GetTokenCallback {
    void onResult(int code, String msg, String token);
}
