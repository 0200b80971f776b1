/*
 * Keeps the SDK's process-wide settings and device ids in one lazily made instance.
 * MainActivity.onCreate must init it before anything reads mActivity or androidId. getHttpData
 * flattens a parsed server reply to string values, and getConversionChannel chooses between the
 * cached channel and the game's own. uploadOpenId posts the device ids with an openid to the
 * monitor on its own thread and only logs the answer. The public fields can change between calls,
 * and each upload reads them when its thread runs.
 */
package demo.AppSySDK;

import android.app.Activity;
import android.provider.Settings;
import android.util.Log;

import demo.game.HttpData;
import demo.game.SDKConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

/**
 * The ad-attribution SDK's settings and device ids, read by CustomActionUpload. The device ids are
 * never null: "" where the device gives none.
 */
public class AppsSySDK {
    public static final String TAG = "AppsSySDK";

    /**
     * Made on the first getInstance call and kept for the life of the process.
     */
    private static AppsSySDK instance;

    public Activity mActivity;
    public String game = SDKConfig.game;
    public int os = SDKConfig.os;
    public String oaid = "";
    public String androidId = "";
    public String imei = "";
    public String gaid = "";
    public String signKey = "YOUR_ACTION_SIGN_KEY";//签名密钥
    /**
     * When false, starting the activity sends no transform/upload report, and the channel falls
     * back to SDKConfig.channel(), as RulesTest checks.
     */
    public boolean istransformUpload = true;
    public boolean iscustomActionUpload = true;
    /**
     * Endpoint paths such as "transform/openid" are appended with no separator, so this must end
     * with a slash.
     */
    public String ServerUrl = "https://monitor.adsdk.example/launch/api/advert/";

    public interface CallBack {
        void func(String str);
    }

    private AppsSySDK() {
    }

    public static AppsSySDK getInstance() {
        if (instance == null) {
            instance = new AppsSySDK();
        }
        return instance;
    }

    /** Keeps the activity and reads the device's Android id; the settings above stay as they are. */
    public void init(Activity activity) {
        mActivity = activity;
        // getString returns null where the setting is absent, and the ternary stores "" instead.
        String android_id = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        androidId = android_id == null ? "" : android_id;
    }

    /** The entries of the reply's data as strings when its code is 0, else an empty map. */
    public Map<String, String> getHttpData(String json) {
        Map<String, String> result = new HashMap<>();
        // String.valueOf writes a null value as the text "null" and a nested Map or List as its
        // toString text.
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) HttpData.parsingServerData(json)).entrySet()) {
            result.put(entry.getKey().toString(), String.valueOf(entry.getValue()));
        }
        return result;
    }

    /** The channel that the login report cached, or the game's own when none is cached. */
    public void getConversionChannel(CallBack callBack) {
        // equals is called on the cached value, so getActionChannel must return "" rather than
        // null when nothing is cached. The callback runs at once on the caller's thread.
        String channel = CustomActionUpload.getActionChannel();
        callBack.func(channel.equals("") ? SDKConfig.channel() : channel);
    }

    public void uploadOpenId(String openId) {
        // execute() blocks, so the request runs on a new thread. The caller returns at once and is
        // told nothing of the outcome.
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                Map<String, Object> params = new HashMap<>();
                params.put("game", game);
                params.put("os", os);
                params.put("imei", imei);
                params.put("oaid", oaid);
                params.put("androidid", androidId);
                params.put("gaid", gaid);
                params.put("openid", openId);
                try {
                    // The body is plain JSON and does not pass through HttpData's encryption,
                    // which the game API's requests use.
                    RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
                    Request request = new Request.Builder()
                            .url(ServerUrl + "transform/openid")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    // The status code is never read, so any body that arrives is logged as the
                    // result.
                    if (responseBody == null) return;
                    Log.d(TAG, "uploadOpenId result：" + responseBody.string());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }
}
