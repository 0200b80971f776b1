/*
 * wxLogin asks WeChat for an auth code with the userinfo scope, and the auth callback passes that
 * code to login. On a new thread, login posts it with the game id and os, encrypted by HttpData,
 * to the game API's wxLogin. The decrypted reply goes to the caller's CallBack on that same
 * thread.
 */
package demo.wxapi;

import android.content.Context;
import android.util.Log;

import com.tencent.mm.opensdk.openapi.WXApi;

import demo.game.HttpData;
import demo.game.SDKConfig;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * WeChat login: WeChat answers an auth request with a code, the game API's wxLogin turns the code
 * into the user, and the callback gets the decrypted reply ("null" on failure).
 */
public class WxRegApi {
    private static final String TAG = "WxRegApi";
    public static final String APP_ID = "YOUR_WX_APP_ID";

    /**
     * Made on the first getInstance call, so contexts passed on later calls are ignored.
     */
    private static WxRegApi instance;
    private final WXApi api;

    public interface CallBack {
        void func(String result);
    }

    public static WxRegApi getInstance(Context context) {
        if (instance == null) {
            instance = new WxRegApi(context);
        }
        return instance;
    }

    private WxRegApi(Context context) {
        api = new WXApi(context, APP_ID);
    }

    public void wxLogin(CallBack callBack) {
        api.sendAuth("snsapi_userinfo", "wx_login", new WXApi.AuthCallback() {
            @Override
            public void onResp(int errCode, String code) {
                // errCode is only logged: login runs whatever the result, with the code WeChat
                // gave.
                Log.d(TAG, "wxLogin auth errCode: " + errCode);
                login(code, callBack);
            }
        });
    }

    private void login(final String code, final CallBack callBack) {
        // The CallBack is invoked on this background thread, so any UI work in it must move itself
        // to the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("game", SDKConfig.game);
                maps.put("os", SDKConfig.os);
                maps.put("code", code);
                try {
                    JSONObject postJson = new JSONObject(maps);
                    // The body is the encrypted text from postNetEncryptData, sent under the JSON
                    // media type.
                    RequestBody body = RequestBody.create(JSON, HttpData.postNetEncryptData(postJson.toString()));
                    Request request = new Request.Builder()
                            .url(HttpData.httpUrl + "wxLogin")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();//发送请求
                    // With no body the callback is never invoked.
                    if (response.body() != null) {
                        // getNetDecryptData gives the text "null" when the reply's code is not 0,
                        // as RulesTest checks.
                        String getJson = HttpData.getNetDecryptData(response.body().string());
                        Log.d(TAG, "wxLogin success " + getJson);
                        callBack.func(getJson);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    callBack.func("null");
                }
            }
        }).start();
    }
}
