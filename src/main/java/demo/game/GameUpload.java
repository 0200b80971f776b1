/*
 * Bridges game-side requests to HTTP uploads and ad revenue bookkeeping through one lazily created
 * singleton. gameHttpData parses a JSON string, dispatches on its "type" to a HttpData call tagged
 * with the cached channel, and hands the raw reply back through the caller's CallBack. The channel
 * and the accumulated ap live in SPUtils preferences, while the open id used for uploads lives in
 * the openId field, filled by the game setting request. Ad events add revenue to ap and report
 * per-kind show counts, and onPause and onDestroy flush ap and the latest diamond snapshot to the
 * server.
 */
package demo.game;

import android.util.Log;

import com.mdad.sdk.mduisdk.AdManager;
import com.mdad.sdk.mduisdk.CommonCallBack;

import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.CustomActionUpload;
import demo.MainActivity;
import demo.Utils.CommonUtils;
import demo.Utils.LogUtil;
import demo.Utils.SPUtils;
import demo.topon.SyAdManager;
import demo.wxapi.WxRegApi;

import java.util.HashMap;
import java.util.Map;

public class GameUpload {
    private String TAG = "GameUpload::";

    /**
     * Set from the game setting request, and empty until then or when the request holds none;
     * while it is empty, uploadUserAp sends nothing.
     */
    public String openId = "";

    /**
     * Forwards the reply code unchanged; the dispatcher passes the cached user channel as the
     * activityid argument.
     */
    private void uploadSupplyEcpm(Map data, String activityid, CallBack callBack) {
        HttpData.uploadSupplyEcpm(data, activityid, new HttpData.CallBack() {
            @Override
            public void func(String code) {
                callBack.func(code);
            }
        });
    }

    public interface CallBack {
        void func(String code);
    }

    private static GameUpload instance;

    /**
     * Creates the instance on the first call and returns that same object on every later call.
     */
    public static GameUpload getInstance() {
        if (instance == null) {
            instance = new GameUpload();
        }
        return instance;
    }

    private GameUpload() {
    }

    public void gameLogin(CallBack callBack) {
        WxRegApi.getInstance(MainActivity.m_mainActivity).wxLogin(new WxRegApi.CallBack() {
            @Override
            public void func(String result) {
                // The caller gets the raw result before any parsing, so it is answered even when
                // parsing below throws.
                callBack.func(result);
                try {
                    Map resultData = CommonUtils.jsonStrToObject(result);
                    Map data = (Map) resultData.get("data");
                    // A reply without "data" makes data null, and the NullPointerException is
                    // caught below, so no open id is stored.
                    if (!data.isEmpty()) {
                        Map userInfo = (Map) data.get("user_info");
                        String userOpenId = (String) userInfo.get("openid");
                        userInfo.put("activityid", "login");
                        userInfo.put("openid", userOpenId);
                        // Only the preference is written here; the openId field used by uploads is
                        // set by the game setting request instead.
                        setUserOpenId(userOpenId);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "gameLogin Exception：" + e);
                }
            }
        });
    }

    /**
     * The parameter holds the whole JSON request, for example {"type":"supply","data":{...}}; an
     * unknown type does nothing, and a missing "type" throws and is caught, so in both cases the
     * callback is never called.
     */
    public void gameHttpData(String type, CallBack callBack) {
        try {
            Map resultMap = CommonUtils.jsonStrToObject(type);
            switch (resultMap.get("type").toString()) {
                case "game_setting":
                    Map settingData = (Map) resultMap.get("data");
                    checkUserChannel(settingData, callBack);
                    break;
                case "supply":
                    Map userEcpmData = (Map) resultMap.get("data");
                    uploadSupplyEcpm(userEcpmData, getUserChannel(), callBack);
                    break;
                case "redData":
                    gameRedData(callBack);
                    break;
                case "user_cash_ecpm":
                    Map ecpmCashData = (Map) resultMap.get("data");
                    gameEcpmCashData(ecpmCashData, callBack);
                    break;
                case "upload_yidun":
                    Map yiDunData = (Map) resultMap.get("data");
                    String activityid = (String) yiDunData.get("activityid");
                    // Unlike the other branches, this one never calls callBack.
                    YiDunManager.getInstance().uploadOther(activityid, openId, getUserChannel());
                    break;
                case "user_cash_video":
                    Map videoCashData = (Map) resultMap.get("data");
                    gameVideoCashData(videoCashData, callBack);
                    break;
                case "userData":
                    Map userData = (Map) resultMap.get("data");
                    userData(userData, callBack);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 游戏配置
     */
    private void checkUserChannel(Map settingData, CallBack callBack) {
        // With no cached channel, the setting request waits until the conversion channel arrives
        // asynchronously and is stored, so gameSettingData always reads a filled-in channel.
        if (getUserChannel().equals("")) {
            AppsSySDK.getInstance().getConversionChannel(new AppsSySDK.CallBack() {
                @Override
                public void func(String channel) {
                    setUserChannel(channel);
                    gameSettingData(settingData, callBack);
                    Log.d(TAG, "checkUserChannel openId: " + openId);
                    // openId here already holds the request's openid, because gameSettingData at
                    // the line above assigns it synchronously before its HTTP call.
                    YiDunManager.getInstance().uploadWxLogin("login", openId, channel);
                }
            });
        } else {
            gameSettingData(settingData, callBack);
        }
    }

    private void gameSettingData(Map settingData, CallBack callBack) {
        String channel = getUserChannel();
        // Each setting request replaces openId; a request without "openid" sets it to "", which
        // stops uploadUserAp from sending.
        openId = settingData.get("openid") != null ? (String) settingData.get("openid") : "";
        HttpData.gameSetting(settingData, channel, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                // The raw result goes to the caller first, so a malformed reply still reaches the
                // game even though the parsing below fails.
                callBack.func(result);
                AppsSySDK.getInstance().uploadOpenId(openId);
                try {
                    Map resultData = HttpData.parsingServerData(result);
                    if (!resultData.isEmpty()) {
                        Map gameSetting = (Map) resultData.get("game_setting");
                        // The key is spelled "timestemp" as the server sends it; toString lets
                        // both numeric and string values parse, and a missing or non-numeric value
                        // is caught and logged below.
                        long timestamp = Long.parseLong(resultData.get("timestemp").toString());
                        // The same server timestamp seeds the reward video resources and the day
                        // tracked by CustomActionUpload.
                        SyAdManager.loadRewardVideoAdResources(gameSetting, timestamp);
                        CustomActionUpload.getInstance().setToday(timestamp);
                        Log.d(TAG, "gameSettingData is success");
                    } else {
                        Log.d(TAG, "gameSettingData resultData not data");
                    }
                } catch (Exception e) {
                    Log.d(TAG, "gameSettingData Exception " + e + " settingData:" + settingData);
                }
            }
        });
    }


    /**
     * 用户数据
     */
    private void userData(Map data, CallBack callBack) {
        String channel = getUserChannel();
        HttpData.userData(data, channel, new HttpData.CallBack() {
            @Override
            public void func(String code) {
                callBack.func(code);
                try {
                    Map resultData = HttpData.parsingServerData(code);
                    if ((resultData != null && !resultData.isEmpty())) {
                        Map gameSetting = (Map) resultData.get("game_setting");
                        // Only the reward video maximum counts are refreshed from the returned
                        // game_setting; a null or empty parse result skips this step.
                        SyAdManager.refreshRewardVideoAdNumMax(gameSetting);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Sends the cash data tagged with the cached channel and passes the reply through without
     * inspecting it.
     */
    private void gameEcpmCashData(Map data, CallBack callBack) {
        String channel = getUserChannel();
        HttpData.userEcpmCash(data, channel, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                callBack.func(result);
            }
        });
    }

    private void gameVideoCashData(Map data, CallBack callBack) {
        String channel = getUserChannel();
        HttpData.userVideoCash(data, channel, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                callBack.func(result);
            }
        });
    }

    private void gameRedData(CallBack callBack) {
        HttpData.redData(new HttpData.CallBack() {
            @Override
            public void func(String result) {
                callBack.func(result);
            }
        });
    }

    //广告回调开始
    public void uploadAdStartData(int type, double costEcpm) {
        // Revenue is added to ap for every ad type before counting; only type 1 additionally
        // reports a video play.
        addUserAP(costEcpm);
        uploadUserAdCount(type, costEcpm);//新广告统计次数
        if (1 == type) {
            HttpData.uploadVideoPlay(getUserChannel(), openId, costEcpm);
        }
    }

    //新广告统计次数
    private void uploadUserAdCount(int type, double costEcpm) {
        // Only types 3, 4 and 5 have counters; any other type is not counted here.
        switch (type) {
            case 3:
                //插屏
                int interstitialShowCount = GameSPUtil.getGameInterstitialAdCount() + 1;
                LogUtil.d(GameUpload.class, "插屏广告次数 " + interstitialShowCount);
                // Only the first ten shows of each kind are reported: a stored count of 9 sends
                // 10, while a stored 10 gives 11 and sends nothing.
                if (interstitialShowCount <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, interstitialShowCount, costEcpm, s -> {
                        // The count is stored only when the reply is not the string "null", so a
                        // rejected report sends the same number again on the next show.
                        if (!s.equals("null")) GameSPUtil.setGameInterstitialAdCount(interstitialShowCount);
                        LogUtil.d(GameUpload.class, "插屏广告回调 " + interstitialShowCount);
                    });
                }
                break;
            case 4:
                //视频流
                int nativeExpressShowCount = GameSPUtil.getGameNativeExpressCount() + 1;
                LogUtil.d(GameUpload.class, "视频流次数 " + nativeExpressShowCount);
                if (nativeExpressShowCount <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, nativeExpressShowCount, costEcpm, s -> {
                        // Same rule as the interstitial branch, applied to the video stream
                        // counter.
                        if (!s.equals("null")) GameSPUtil.setGameNativeExpressCount(nativeExpressShowCount);
                        LogUtil.d(GameUpload.class, "视频流回调 " + nativeExpressShowCount);
                    });
                }

                break;
            case 5:
                //开屏
                int splashShowCount = GameSPUtil.getGameSplashAdShowCount() + 1;
                LogUtil.d(GameUpload.class, "开屏广告次数 " + splashShowCount);
                if (splashShowCount <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, splashShowCount, costEcpm, s -> {
                        // Same rule as the interstitial branch, applied to the splash counter.
                        if (!s.equals("null")) GameSPUtil.setGameSplashAdShowCount(splashShowCount);
                        LogUtil.d(GameUpload.class, "开屏广告回调 " + splashShowCount);
                    });
                }
                break;
        }
    }

    private void addUserAP(double costEcpm) {//数据处理
        try {
            double oldAp = getUserAP();
            // costEcpm is per thousand shows, so one show adds a thousandth of it; for example, an
            // ecpm of 25.0 raises ap by 0.025.
            double newAp = oldAp + costEcpm / 1000;
            setUserAP(newAp);
            Log.d(TAG, "addUserAP ap_now: " + newAp);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "addUserAP Exception " + e);
        }
    }

    private void uploadUserAp() {
        if (openId.equals("")) {
            Log.d(TAG, "uploadUserAp openid is null");
            return;
        }
        // The value read here is the amount subtracted on success, which the comment in the
        // callback below relies on.
        double ap = getUserAP();
        String channel = getUserChannel();
        Log.d(TAG, "uploadUserAp ap: " + ap);
        HttpData.uploadAP(channel, openId, ap, new HttpData.CallBack() {
            @Override
            public void func(String code) {
                // Only on a non-null reply is the amount sent taken off the total, so revenue added
                // meanwhile stays. Otherwise it all stays and is sent again at the next pause.
                if (code != null && !code.equals("null")) {
                    setUserAP(getUserAP() - ap);
                }
            }
        });
    }

    //更新钻石
    private Map btcData;

    /**
     * Only the latest snapshot is kept; each call replaces the previous map, and nothing is sent
     * until onPause or onDestroy.
     */
    public void addBTC(String totalDiamond, String nowDiamond) {
        Map map = new HashMap();
        map.put("totalDiamond", totalDiamond);
        map.put("nowDiamond", nowDiamond);
        btcData = map;
        Log.d(TAG, "updateBtcNum_httpData_: " + map);
    }

    //上传钻石
    private void uploadBTC() {
        // Nothing has been recorded before the first addBTC call, so there is nothing to send.
        if (btcData == null) {
            return;
        }
        // btcData is never cleared after sending, so the same snapshot is sent again at each later
        // pause; a non-numeric value throws NumberFormatException, which is not caught here.
        int totalDiamond = Integer.parseInt(btcData.get("totalDiamond").toString());
        int nowDiamond = Integer.parseInt(btcData.get("nowDiamond").toString());
        HttpData.uploadBTC(getUserChannel(), openId, totalDiamond, nowDiamond);
    }

    public void initJifenqiang(String deviceId) {
        // The user id joins the SDKConfig os and game values with the device id, separated by
        // colons.
        String userId = SDKConfig.os + ":" + SDKConfig.game + ":" + deviceId;
        if (userId != null) {
            // Initialization uses the SDKConfig id and key plus the SDK's imei; success and
            // failure are only logged.
            AdManager.getInstance(MainActivity.m_mainActivity).init(MainActivity.m_mainActivity, SDKConfig.yyz_id, userId, SDKConfig.yyz_key, AppsSySDK.getInstance().imei, new CommonCallBack() {
                @Override
                public void onSuccess(String successMsg) {
                    Log.e(TAG, "init onSuccess:" + successMsg + "appid===" + SDKConfig.yyz_id);
                }

                @Override
                public void onFailure(String failureMsg) {
                    Log.e(TAG, "init onFailure:" + failureMsg);
                }
            });
        }
    }

    public void onResume() {
    }

    /**
     * Flushes the accumulated ap first, then the most recent diamond snapshot.
     */
    public void onPause() {
        uploadUserAp();
        uploadBTC();
    }

    /**
     * Performs the same flush as onPause, so data gathered after the last pause is still sent.
     */
    public void onDestroy() {
        uploadUserAp();
        uploadBTC();
    }

    //    设置缓存
    private static void setUserOpenId(String openid) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "user_openid", openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private String getUserOpenId() {
        try {
            // Returns "" when the key is absent, holds null, or the read throws.
            Object userOpenId = SPUtils.get(MainActivity.m_mainActivity, "user_openid", "");
            userOpenId = userOpenId == null ? "" : userOpenId;
            return (String) userOpenId;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUserOpenId Exception:" + e);
            return "";
        }
    }

    //    设置缓存
    private void setUserChannel(String channel) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "user_channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private String getUserChannel() {
        try {
            // An empty result here is what makes checkUserChannel fetch the conversion channel.
            Object channel = SPUtils.get(MainActivity.m_mainActivity, "user_channel", "");
            channel = channel == null ? "" : channel;
            return (String) channel;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUserChannel Exception:" + e);
            return "";
        }
    }

    //    设置缓存
    private void setUserAP(double value) {
        try {
            // The double is stored as text through string concatenation, for example 0.025 becomes
            // "0.025".
            SPUtils.put(MainActivity.m_mainActivity, "user_ap", value + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private double getUserAP() {
        try {
            Object ap = SPUtils.get(MainActivity.m_mainActivity, "user_ap", "");
            // A missing or empty value counts as "0"; text that fails to parse returns 0 through
            // the catch.
            ap = ap == null || ap.equals("") ? "0" : ap;
            return Double.parseDouble("" + ap);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUserAP Exception:" + e);
            return 0;
        }
    }

}
