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

/**
 * Singleton that passes game requests to HttpData. It keeps the channel, openid and ad revenue in
 * shared preferences and sends pending totals on pause and destroy.
 */
public class GameUpload {
    private String TAG = "GameUpload::";

    /**
     * Set from the game setting request, and empty until then or when the request holds none;
     * while it is empty, uploadUserAp sends nothing.
     */
    public String openId = "";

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
                // The raw login result goes to the caller before parsing. The openid is cached
                // only when data is non-empty and holds user_info.
                callBack.func(result);
                try {
                    Map resultData = CommonUtils.jsonStrToObject(result);
                    Map data = (Map) resultData.get("data");
                    if (!data.isEmpty()) {
                        Map user_info = (Map) data.get("user_info");
                        String user_openid = (String) user_info.get("openid");
                        user_info.put("activityid", "login");
                        user_info.put("openid", user_openid);
                        setUseropenId(user_openid);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(TAG, "gameLogin Exception：" + e);
                }
            }
        });
    }

    /**
     * The argument is a JSON string with a "type" selector and a "data" map. Unknown types are
     * ignored. Any parse or cast failure is only printed, so callBack is not called in either
     * case.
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
                    String channel2 = getUserChannel();
                    Map userEcpmData = (Map) resultMap.get("data");
                    uploadSupplyEcpm(userEcpmData, channel2, callBack);
                    break;
                case "redData":
                    gameRedData(callBack);
                    break;
                case "user_cash_ecpm":
                    Map ecpmCashData = (Map) resultMap.get("data");
                    gameEcpmCashData(ecpmCashData, callBack);
                    break;
                // This branch never calls callBack.
                case "upload_yidun":
                    Map yiDunData = (Map) resultMap.get("data");
                    String activityid = (String) yiDunData.get("activityid");
                    String channel3 = getUserChannel();
                    YiDunManager.getInstance().uploadOther(activityid, openId, channel3);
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
        // The channel is fetched once and cached, so later calls go straight to the settings
        // request.
        String channel1 = getUserChannel();
        if (channel1.equals("")) {
            AppsSySDK.getInstance().getConversionChannel(new AppsSySDK.CallBack() {
                @Override
                public void func(String channel) {
                    setUserChannel(channel);
                    // This runs before the YiDun upload, so openId has already been read from
                    // settingData when it is sent.
                    gameSettingData(settingData, callBack);
                    Log.d(TAG, "checkUserChannel openId: " + openId);
                    YiDunManager.getInstance().uploadWxLogin("login", openId, channel);
                }
            });
        } else {
            gameSettingData(settingData, callBack);
        }
    }

    private void gameSettingData(Map settingData, CallBack callBack) {
        String channel2 = getUserChannel();
        openId = settingData.get("openid") != null ? (String) settingData.get("openid") : "";
        HttpData.gameSetting(settingData, channel2, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                // The caller gets the raw response first. Parsing below only drives ad loading and
                // the day stamp, and its failures are just logged.
                callBack.func(result);
                AppsSySDK.getInstance().uploadOpenId(openId);
                try {
                    Map resultData = HttpData.parsingServerData(result);
                    if (!resultData.isEmpty()) {
                        Map game_setting = (Map) resultData.get("game_setting");
                        // The server timestamp, not the device clock, is passed on to set the
                        // current day.
                        long timestemp = Long.parseLong(resultData.get("timestemp").toString());
                        SyAdManager.loadRewardVideoAdResoures(game_setting, timestemp);
                        CustomActionUpload.getInstance().setToday(timestemp);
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
        String channel1 = getUserChannel();
        HttpData.userData(data, channel1, new HttpData.CallBack() {
            @Override
            public void func(String code) {
                callBack.func(code);
                try {
                    Map resultData = HttpData.parsingServerData(code);
                    if ((resultData != null && !resultData.isEmpty())) {
                        Map game_setting = (Map) resultData.get("game_setting");
                        SyAdManager.refreRewardVideoAdNumMax(game_setting);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    private void gameEcpmCashData(Map data, CallBack callBack) {
        String channel2 = getUserChannel();
        HttpData.userEcpmCash(data, channel2, new HttpData.CallBack() {
            @Override
            public void func(String result) {
                callBack.func(result);
            }
        });
    }

    private void gameVideoCashData(Map data, CallBack callBack) {
        String channel2 = getUserChannel();
        HttpData.userVideoCash(data, channel2, new HttpData.CallBack() {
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
    public void uploadAdStartData(int type, double cost_ecpm) {
        addUserAP(cost_ecpm);
        uploadUserAdCount(type, cost_ecpm);//新广告统计次数
        // Only type 1 also reports each video play.
        if (1 == type) {
            HttpData.uploadVideoPlay(getUserChannel(), openId, cost_ecpm);
        }
    }

    //新广告统计次数
    private void uploadUserAdCount(int type, double cost_ecpm) {
        // Types 3, 4 and 5 are each reported at most 10 times, numbered 1 to 10. The stored count
        // advances only in the server callback, so a call with no reply sends the same number
        // again next time.
        switch (type) {
            case 3:
                //插屏
                int showCount = GameSPUtil.getGameInterstitialAdCount() + 1;
                LogUtil.d(GameUpload.class, "插屏广告次数 " + showCount);
                // For example, a stored 9 sends 10 and then stores 10. The next show gives 11,
                // which is over the cap, so nothing is sent.
                if (showCount <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, showCount, cost_ecpm, s -> {
                        if (!s.equals("null")) GameSPUtil.setGameInterstitialAdCount(showCount);
                        LogUtil.d(GameUpload.class, "插屏广告回调 " + showCount);
                    });
                }
                break;
            case 4:
                //视频流
                int showCount2 = GameSPUtil.getGameNativeExpressCount() + 1;
                LogUtil.d(GameUpload.class, "视频流次数 " + showCount2);
                if (showCount2 <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, showCount2, cost_ecpm, s -> {
                        if (!s.equals("null")) GameSPUtil.setGameNativeExpressCount(showCount2);
                        LogUtil.d(GameUpload.class, "视频流回调 " + showCount2);
                    });
                }

                break;
            case 5:
                //开屏
                int showCount3 = GameSPUtil.getGameSplashAdShowCount() + 1;
                LogUtil.d(GameUpload.class, "开屏广告次数 " + showCount3);
                if (showCount3 <= 10) {
                    HttpData.userAdvertCount(openId, getUserChannel(), type, showCount3, cost_ecpm, s -> {
                        if (!s.equals("null")) GameSPUtil.setGameSplashAdShowCount(showCount3);
                        LogUtil.d(GameUpload.class, "开屏广告回调 " + showCount3);
                    });
                }
                break;
        }
    }

    private void addUserAP(double cost_ecpm) {//数据处理
        try {
            double ap_old = getUserAP();
            // eCPM is revenue per thousand impressions, so one impression adds a thousandth of it;
            // an eCPM of 25.0 adds 0.025.
            double ap_now = ap_old + cost_ecpm * 1.0 / 1000;
            setUserAP(ap_now);
            Log.d(TAG, "addUserAP ap_now: " + ap_now);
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
        double ap = getUserAP();
        String channel1 = getUserChannel();
        Log.d(TAG, "uploadUserAp ap: " + ap);
        HttpData.uploadAP(channel1, openId, ap, new HttpData.CallBack() {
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
    private Map BtcData;

    /**
     * Only the latest snapshot is kept, and nothing is sent until onPause or onDestroy.
     */
    public void addBTC(String totalDiamond, String nowDiamond) {
        Map map = new HashMap();
        map.put("totalDiamond", totalDiamond);
        map.put("nowDiamond", nowDiamond);
        BtcData = map;
        Log.d(TAG, "updateBtcNum_httpData_: " + map);
    }

    //上传钻石
    private void uploadBTC() {
        Map btc = BtcData;
        if (btc == null) {
            return;
        }
        // Both values must parse as int. The snapshot is not cleared after sending, so the same
        // values go out at every pause until addBTC replaces them.
        int totalDiamond = Integer.parseInt(BtcData.get("totalDiamond").toString());
        int nowDiamond = Integer.parseInt(BtcData.get("nowDiamond").toString());
        HttpData.uploadBTC(getUserChannel(), openId, totalDiamond, nowDiamond);
    }

    public void initJifenqiang(String deviceId) {
        // The user id passed to AdManager joins os, game and device id with colons.
        String only_id = SDKConfig.os + ":" + SDKConfig.game + ":" + deviceId;
        if (only_id != null) {
            AdManager.getInstance(MainActivity.m_mainActivity).init(MainActivity.m_mainActivity, SDKConfig.yyz_id, only_id, SDKConfig.yyz_key, AppsSySDK.getInstance().imei, new CommonCallBack() {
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
     * Pending ad revenue and diamonds are sent whenever the app leaves the foreground, not only at
     * exit.
     */
    public void onPause() {
        uploadUserAp();
        uploadBTC();
    }

    public void onDestroy() {
        uploadUserAp();
        uploadBTC();
    }

    //    设置缓存
    private static void setUseropenId(String openid) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "user_openid", openid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private String getUseropenId() {
        try {
            Object Useropenid = SPUtils.get(MainActivity.m_mainActivity, "user_openid", "");
            Useropenid = Useropenid == null ? "" : Useropenid;
            return (String) Useropenid;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUseropenId Exception:" + e);
            return "";
        }
    }

    //    设置缓存
    private void setUserChannel(String channel1) {
        try {
            SPUtils.put(MainActivity.m_mainActivity, "user_channel", channel1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private String getUserChannel() {
        try {
            Object channel1 = SPUtils.get(MainActivity.m_mainActivity, "user_channel", "");
            // Never returns null, so callers can compare the result with "" directly.
            channel1 = channel1 == null ? "" : channel1;
            return (String) channel1;
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUserChannel Exception:" + e);
            return "";
        }
    }

    //    设置缓存
    private void setUserAP(double value) {
        try {
            // Stored as a string, and getUserAP parses it back.
            SPUtils.put(MainActivity.m_mainActivity, "user_ap", value + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //    返回缓存
    private double getUserAP() {
        try {
            Object AP = SPUtils.get(MainActivity.m_mainActivity, "user_ap", "");
            // A missing or empty value counts as 0, and an unparsable one also returns 0 through
            // the catch.
            AP = AP == null || AP.equals("") ? "0" : AP;
            return Double.parseDouble("" + AP);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(TAG, "getUserAP Exception:" + e);
            return 0;
        }
    }

}
