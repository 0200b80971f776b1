/*
 * Tracks ad viewing against a server-configured key behavior, and posts the device identifiers to
 * the monitor server at login and again when that behavior is reached. loginUpload posts the ids,
 * caches the returned channel and action_type, and calls checkActionConfig, which requests the
 * limits and the key_type. Every add* method does nothing until that request has set isInitConfig,
 * and each runs only for its own key_type values. The counters these methods update are persisted
 * through DataStorageUtils, so they carry over between launches. Each network call runs on a new
 * thread with a new OkHttpClient, and its failures are only logged.
 */
package demo.AppSySDK;

import android.util.Log;

import demo.Utils.DateUtils;
import demo.Utils.LogUtil;
import demo.Utils.SPUtils;
import demo.game.PlatformManager;
import demo.topon.SyAdManager;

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
import org.springframework.util.DigestUtils;

/*
 * loginUpload()  登录时上报一次 则不用手动调用checkActionConfig
 * */

public class CustomActionUpload {
    /**
     * Prefix for log messages; it is put before every message logged under AppsSySDK.TAG, and
     * setToday uses it as the tag itself.
     */
    private final String Tag = "CustomActionUpload-> ";

    /**
     * Created lazily by getInstance on its first call and kept for the life of the process.
     */
    private static CustomActionUpload instance;
    private final String URL = "https://monitor.adsdk.example/launch/api/advert/";

    //关键行为配置变量
    private volatile boolean isInitConfig = false;
    /**
     * The five limits below keep these defaults until initActionConfig overwrites them from the
     * server response on a background thread.
     */
    private int videoNeed = 10;//关键行为需要的观看视频数量
    private double ecpmNeed = 100;//关键行为需要几ecpm
    private double apNeed = 2;//关键行为需要多少ap
    /**
     * Selects which add* method is active: 1 or 3 runs addIpuAndEcpm, 2 or 4 runs
     * addVideoNumAndEcpm and addAp, 5 or 6 runs addIpuAndAverageEcpm, and 7 or 8 runs
     * addIpuAndSetEcpm. Any other value turns all of them off.
     */
    private int key_type = 1;//关键行为类型
    /**
     * Held in memory only and false at start, so addIpuAndSetEcpm counts nothing in a process
     * until setToday has set this to true.
     */
    private boolean isToday = false;

    private CustomActionUpload() {
    }

    public static CustomActionUpload getInstance() {
        if (instance == null) {
            instance = new CustomActionUpload();
        }
        return instance;
    }

    /**
     * These accessors read the AppsSySDK singleton on every call, so each request uses the values
     * it holds at the moment the request is built.
     */
    private String game() {
        return AppsSySDK.getInstance().game;//游戏标识
    }

    private int os() {
        return AppsSySDK.getInstance().os;
    }

    private String oaid() {
        return AppsSySDK.getInstance().oaid;
    }

    private String androidId() {
        return AppsSySDK.getInstance().androidId;
    }

    private String imei() {
        return AppsSySDK.getInstance().imei;
    }

    private String gaid() {
        return AppsSySDK.getInstance().gaid;//gaid 若无则不传
    }

    private String signKey() {
        return AppsSySDK.getInstance().signKey;//签名密钥
    }

    //登录时上报设备信息 返回的channel和action_type缓存后初始化关键行为配置
    public void loginUpload() {
        // Skips both the upload and the config request when transform upload is off in AppsSySDK.
        if(!AppsSySDK.getInstance().istransformUpload) return;
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String game = game();//游戏标识
                String imei = imei();
                String oaid = oaid();
                String android_id = androidId();
                String gaid = gaid();
                int os = os();
                // An empty id is left out of the body rather than sent as "". These equals checks
                // run before the try block, so each id must be non-null.
                Map<String, Object> params = new HashMap<>();
                if (!imei.equals("")) {
                    params.put("imei", imei);
                }

                if (!oaid.equals("")) {
                    params.put("oaid", oaid);
                }

                if (!android_id.equals("")) {
                    params.put("androidid", android_id);
                }

                if (!gaid.equals("")) {
                    params.put("gaid", gaid);
                }
                params.put("game", game);
                params.put("os", os);
                try {
                    // JSON body built from the map, for example {"game":"g","os":1,"oaid":"x"}
                    // when only the oaid is set.
                    RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
                    Request request = new Request.Builder()
                            .url(AppsSySDK.getInstance().ServerUrl + "transform/upload")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) return;
                    String result = responseBody.string();
                    if (result != null) {
                        Log.d(AppsSySDK.TAG, Tag + "loginUpload success  result：" + result);
                        // An empty map means the response carried no usable data, and nothing is
                        // cached in that case.
                        Map<String, String> map = AppsSySDK.getInstance().getHttpData(result);
                        if (!map.isEmpty()) {
                            String action_channel = map.get("channel");
                            String action_type = map.get("action_type");
                            //缓存
                            setActionChannel(action_channel);
                            // Both values are persisted before checkActionConfig runs, because
                            // that method reads them back from storage rather than taking them as
                            // arguments.
                            setActionType(action_type);
                            //发起关键行为配置初始化
                            checkActionConfig();
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //次日登录时上报设备信息
    public void loginNextDayUpload() {
        if(!AppsSySDK.getInstance().istransformUpload) return ;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Posts the same body to the same endpoint as loginUpload, but only logs the
                // reply. It neither caches anything nor requests the config.
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String game = game();//游戏标识
                String imei = imei();
                String oaid = oaid();
                String android_id = androidId();
                String gaid = gaid();
                int os = os();
                Map<String, Object> params = new HashMap<>();
                if (!imei.equals("")) {
                    params.put("imei", imei);
                }

                if (!oaid.equals("")) {
                    params.put("oaid", oaid);
                }

                if (!android_id.equals("")) {
                    params.put("androidid", android_id);
                }

                if (!gaid.equals("")) {
                    params.put("gaid", gaid);
                }
                params.put("game", game);
                params.put("os", os);
                try {
                    RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
                    Request request = new Request.Builder()
                            .url(AppsSySDK.getInstance().ServerUrl + "transform/upload")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) return;
                    String result = responseBody.string();
                    if (result != null) {
                        Log.d(AppsSySDK.TAG, Tag + "loginNextDayUpload success  result：" + result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //根据缓存的channel和action_type更新关键行为配置
    public void checkActionConfig() {
        // Returns without requesting anything when custom action upload is off, so the limits then
        // keep their defaults and isInitConfig stays false.
        if(!AppsSySDK.getInstance().iscustomActionUpload) return;
        String action_channel = getActionChannel();
        String action_type = getActionType();
        Log.d(AppsSySDK.TAG, Tag + "checkActionConfig  action_channel：" + action_channel + " action_type：" + action_type);
        // The getters return "" when nothing has been stored yet, so the config is requested only
        // after a loginUpload in this or an earlier launch has cached both values.
        if (!action_channel.equals("") && !action_type.equals("")) {
            //发起关键行为配置初始化
            initActionConfig(action_channel, action_type);
        }
    }

    //请求关键行为配置
    private void initActionConfig(String channel, String action_type) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String game = game();
                int os = os();
                // Fields are joined in the fixed order os, game, channel, action_type, key. For
                // example, os 1, game "g", channel "c" and action_type "2" give
                // "os=1&game=g&channel=c&action_type=2&key=" followed by the sign key.
                String sign_str = String.format("os=%d&game=%s&channel=%s&action_type=%s&key=%s", os, game, channel, action_type, signKey());
                // Hex MD5 of the bytes in the platform default charset. Only this digest goes in
                // the body, never the key itself.
                String sign = DigestUtils.md5DigestAsHex(sign_str.getBytes());
                Map<String, Object> params = new HashMap<>();
                params.put("game", game);
                params.put("os", os);
                params.put("channel", channel);
                params.put("action_type", action_type);
                params.put("sign", sign);
                try {
                    RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
                    // Like every monitor request, the config endpoint is built from ServerUrl.
                    String url = AppsSySDK.getInstance().ServerUrl + "ocean/actionConfig";
                    Request request = new Request.Builder()
                            .url(url)
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) return;
                    String result = responseBody.string();
                    if (result == null) return;

                    Map<String, String> map = AppsSySDK.getInstance().getHttpData(result);
                    if (!map.isEmpty()) {
                        // Each limit is replaced only when the response has it. A value that fails
                        // to parse throws into the catch below, which leaves any limits parsed
                        // before it updated but isInitConfig unset.
                        if (map.get("custom_action_ecpm") != null) {
                            ecpmNeed = Double.parseDouble(map.get("custom_action_ecpm"));
                        }
                        if (map.get("custom_action_video") != null) {
                            videoNeed = Integer.parseInt(map.get("custom_action_video"));
                        }
                        if (map.get("action_type") != null) {
                            key_type = Integer.parseInt(map.get("action_type"));
                        }
                        if (map.get("custom_action_ap") != null) {
                            apNeed = Double.parseDouble(map.get("custom_action_ap"));
                        }
                        // Written after the limits: because the field is volatile, a thread that
                        // reads true here also sees the new limit values.
                        isInitConfig = true;
                        Log.d(AppsSySDK.TAG, Tag + "initActionConfig  ecpmNeed:" + ecpmNeed + " videoNeed:" + videoNeed + " key_type:" + key_type + " apNeed:" + apNeed);
                    } else {
                        Log.d(AppsSySDK.TAG, Tag + "initActionConfig  data is null");
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    Log.d(AppsSySDK.TAG, Tag + "initActionConfig  IOException:" + e);
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.d(AppsSySDK.TAG, Tag + "initActionConfig  Exception:" + e);
                }
            }
        }).start();
    }

    //行为数+ecpm
    public void addIpuAndEcpm(double ecpm) {
        // Counts an ad view and tracks the highest ecpm seen, uploading once when the stored count
        // reaches videoNeed with that maximum at or above ecpmNeed.
        if (!isInitConfig) return;
        boolean isRun = (1 == key_type || 3 == key_type);
        if (!isRun) return;
        try {
            int video = getVideoNum();
            // Caps the counter. With videoNeed 3 the call that reaches 3 still runs, and if it
            // fails the ecpm test, the next call raises video to 4 without passing the equality
            // check. After that every call returns here.
            if (videoNeed < video) return;
            video += 1;
            setVideoNum(video);
            // The maximum is persisted as a string under "ecpm", so it carries over between
            // launches.
            double maxEcpm = getEcpm();
            if (ecpm > maxEcpm) {
                setEcpm(ecpm);
                maxEcpm = ecpm;
            }

            // This condition is only tested on the call that makes video equal videoNeed. maxEcpm
            // is the highest single ecpm seen so far, not an average.
            if (ecpmNeed <= maxEcpm && videoNeed == video) {
                Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 达标 ecpm:" + maxEcpm + " video:" + video);
                keyBehaviorsUpload();
            } else {
                if (ecpmNeed > maxEcpm) {
                    Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 ecpm未达标 now:" + maxEcpm + " need:" + ecpmNeed);
                }
                if (videoNeed > video) {
                    Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 video未达标 now:" + video + " need:" + videoNeed);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 Exception " + e);
        }
    }

    public void addVideoNumAndEcpm(double ecpm) {
        // Only accumulates the shared "video" counter and the "all_ecpm" total, with no cap and no
        // upload. addAp reads both values for its average check.
        if (!isInitConfig) return;
        boolean isRun = (2 == key_type || 4 == key_type);
        if (!isRun) return;
        try {
            int video = getVideoNum();
            video += 1;
            setVideoNum(video);
            double allEcpm = getAllEcpm();
            allEcpm += ecpm;
            setAllEcpm(allEcpm);
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 Exception " + e);
        }
    }

    /**
     * Adds avgEcpm / 1000 to the stored ap, sends an "AP" statistics event per 0.5 step, and
     * uploads when ap reaches apNeed and the stored average ecpm meets ecpmNeed.
     */
    public void addAp(double avgEcpm) {
        if (!isInitConfig) return;
        boolean isRun = (2 == key_type || 4 == key_type);
        if (!isRun) return;
        try {
            double ap = getApNum();
            // Once ap has reached apNeed, every later call returns here. The average check below
            // is therefore made only on the call that crosses apNeed.
            if (apNeed <= ap) return;
            // The first 0.5 step above the previous ap; steps up to it were sent by earlier calls.
            double i = ap > 0 ? Math.floor(ap / 0.5) * 0.5 + 0.5 : 0.0;

            // avgEcpm is per thousand, so an avgEcpm of 500 adds 0.5 ap.
            ap += avgEcpm / 1000;
            setApNum(ap);

            //每0.5 ap 上报一次统计事件
            // Sends one "AP" event for every 0.5 step this call reaches, staying below apNeed. With
            // apNeed 2, going from ap 0.7 to 1.2 sends "1.0"; the first call also sends "0.0".
            while (apNeed > i && i <= ap) {
                PlatformManager.statisticalYMEvents("AP", "" + i);
                i += 0.5;
            }
            if (apNeed <= ap) {

                // Double division of the stored ecpm total by the stored view count. With no views
                // counted it yields NaN or Infinity instead of throwing, and only Infinity passes
                // the comparison.
                if ((getAllEcpm() / getVideoNum()) >= ecpmNeed) {
                    Log.d(AppsSySDK.TAG, Tag + "检测ap关键行为 达标 ap_now:" + ap + " ap_need:" + apNeed);

                    keyBehaviorsUpload();

                }
            } else if (apNeed > ap) {
                Log.d(AppsSySDK.TAG, Tag + "检测ap关键行为 ap未达标 now:" + ap + " ap_need:" + apNeed);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //行为数+平均ecpm
    public void addIpuAndAverageEcpm(double ecpm) {
        // Counts an ad view and adds its ecpm to a running total, uploading when the count reaches
        // videoNeed with the average at or above ecpmNeed.
        if (!isInitConfig) return;
        boolean isRun = (5 == key_type || 6 == key_type);
        if (!isRun) return;
        try {
            int video = getVideoNum();
            // Same cap as in addIpuAndEcpm: the counter can go one past videoNeed, and after that
            // every call returns here.
            if (videoNeed < video) return;
            video += 1;
            setVideoNum(video);
            double allEcpm = getAllEcpm();
            allEcpm += ecpm;
            setAllEcpm(allEcpm);
            // video is at least 1 here, so the division is defined. With videoNeed 2 and ecpmNeed
            // 100, ecpm 80 then 130 give a total of 210 and an average of 105, so the second call
            // uploads.
            double average_ecpm = allEcpm / video;
            if (videoNeed == video && ecpmNeed <= average_ecpm) {
                Log.d(AppsSySDK.TAG, Tag + "检测ipu+平均ecpm关键行为 达标 average_ecpm:" + average_ecpm + " video:" + video);
                keyBehaviorsUpload();
            } else {
                if (ecpmNeed > average_ecpm) {
                    Log.d(AppsSySDK.TAG, Tag + "检测ipu+平均ecpm关键行为 average_ecpm未达标 now:" + average_ecpm + " need:" + ecpmNeed);
                }
                if (videoNeed > video) {
                    Log.d(AppsSySDK.TAG, Tag + "检测ipu+平均ecpm关键行为 video未达标 now:" + video + " need:" + videoNeed);
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 Exception " + e);
        }
    }

    /**
     * Stores the first timestamp it is given and sets isToday to true. Afterwards isToday is true
     * only when the given timestamp falls on the same date as that stored one.
     */
    public void setToday(long timestamp) {
        try {
            long savedTime = getEcpmTodayTime();
            // 0 is the stored default, meaning no time has been saved yet. setEcpmTodayTime is
            // called only in this branch, so the saved time never moves past the first call.
            if (savedTime == 0) {
                setEcpmTodayTime(timestamp);
                isToday = true;
            } else {
                String savedDate = DateUtils.timeStampDate(savedTime);
                String date = DateUtils.timeStampDate(timestamp);
                // A difference of 0 days means the same date. On an exception isToday keeps its
                // previous value.
                int day = DateUtils.differentDays(savedDate, date);
                isToday = (day == 0);
                Log.d(Tag, "检测是否是新一天 " + !isToday + " day:" + day + " _save_time" + savedDate + " _timestemp" + date);
            }
        } catch (Exception e) {
            Log.d(Tag, "检测是否是新一天 Exception:" + e);
        }
    }

    /**
     * Counts ads whose ecpm is at least ecpmNeed and uploads on the call that makes that count
     * equal videoNeed.
     */
    public void addIpuAndSetEcpm(double ecpm) {
        if (!isInitConfig) return;
        boolean isRun = (7 == key_type || 8 == key_type);
        if (!isRun) return;
        if (!isToday) return;
        try {
            int ecpm_count_today = getTodayEcpmCount();
            if (ecpm >= ecpmNeed) {
                ecpm_count_today += 1;
                setTodayEcpmCount(ecpm_count_today);
                // The test is equality, so only one call uploads. Later qualifying ads push the
                // count past videoNeed, and nothing in the shown code resets it. Example with
                // videoNeed 3 and ecpmNeed 50: ecpm 60, 40, 70, 55 give counts 1, 1, 2, 3, so the
                // fourth call uploads.
                if (ecpm_count_today == videoNeed) {
                    LogUtil.d(Tag, "当天视频次数达到设定ecpm - 关键行为上传");
                    keyBehaviorsUpload();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.d(AppsSySDK.TAG, Tag + "检测ipu+ecpm关键行为 Exception " + e);
        }
    }

    //关键行为上传
    private void keyBehaviorsUpload() {
        // Each call starts its own thread and request. Uploads are not deduplicated, so every
        // call that qualifies sends one.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Builds the same id body as loginUpload, leaving out empty ids, and posts it to
                // ocean/customAction.
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                String game = AppsSySDK.getInstance().game;//游戏标识
                String imei = AppsSySDK.getInstance().imei;
                String oaid = AppsSySDK.getInstance().oaid;
                String android_id = AppsSySDK.getInstance().androidId;
                String gaid = AppsSySDK.getInstance().gaid;
                int os = AppsSySDK.getInstance().os;
                Map<String, Object> params = new HashMap<>();
                if (!imei.equals("")) {
                    params.put("imei", imei);
                }
                if (!oaid.equals("")) {
                    params.put("oaid", oaid);
                }
                if (!android_id.equals("")) {
                    params.put("androidid", android_id);
                }
                if (!gaid.equals("")) {
                    params.put("gaid", gaid);
                }
                params.put("game", game);
                params.put("os", os);
                try {
                    RequestBody body = RequestBody.create(JSON, new JSONObject(params).toString());
                    Request request = new Request.Builder()
                            .url(AppsSySDK.getInstance().ServerUrl + "ocean/customAction")
                            .post(body)
                            .build();
                    Response response = client.newCall(request).execute();
                    ResponseBody responseBody = response.body();
                    if (responseBody == null) return;
                    String result = responseBody.string();
                    if (result != null) {
                        Log.d(AppsSySDK.TAG, Tag + "关键行为上传成功  result" + result);
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }

    //存
    private static void setActionChannel(String channel) {
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "action_channel", channel);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    static String getActionChannel() {
        // Package-private, unlike the other getters. Returns "" when no channel is stored or the
        // read fails.
        String channel = "";
        try {
            Object channel_ = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "action_channel", "");
            if (channel_ != null)
                channel = (String) channel_;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return channel;
    }

    /**
     * Stored through SPUtils with SyAdManager.mActivity, unlike the other values, which go through
     * DataStorageUtils with the AppsSySDK activity.
     */
    private void setEcpmTodayTime(long timestamp) {
        try {
            SPUtils.put(SyAdManager.mActivity, "ecmp_count_today_time", timestamp);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns 0 when nothing is stored or the read fails; setToday treats 0 as the first run.
     */
    public long getEcpmTodayTime() {
        long endtime = 0;
        try {
            // The default is a long so the stored and default types match for the cast on read.
            endtime = (long) SPUtils.get(SyAdManager.mActivity, "ecmp_count_today_time", 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
        Log.d("RewardVideoAd:", "getSaveTime :" + endtime);
        return endtime;
    }

    //存
    private static void setActionType(String action_type) {
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "action_type", action_type);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static String getActionType() {
        String type = "";
        try {
            Object type_ = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "action_type", "");
            if (type_ != null)
                type = (String) type_;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return type;
    }

    //存
    private static void setEcpm(double ecpm) {
        try {
            // Doubles are stored as strings and parsed back by the matching getter.
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "ecpm", ecpm + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static double getEcpm() {
        // Returns 0 when nothing is stored yet, because the default "" is skipped rather than
        // parsed.
        double ecpm_ = 0;
        try {
            Object ecpm = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "ecpm", "");
            if (ecpm != null && !ecpm.equals(""))
                ecpm_ = Double.parseDouble(ecpm.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecpm_;
    }

    //存
    private static void setTodayEcpmCount(int today_ecpm_count) {
        try {
            // Stored as an int, and getTodayEcpmCount casts it back to int. If a value of another
            // type comes back, the cast throws and the getter returns 0.
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "today_ecpm_count", today_ecpm_count);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static int getTodayEcpmCount() {
        int today_ecpm_count = 0;
        try {
            Object today_ecpm_count_ = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "today_ecpm_count", 0);
            if (today_ecpm_count_ != null)
                today_ecpm_count = (int) today_ecpm_count_;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return today_ecpm_count;
    }


    //存
    private static void setVideoNum(int video) {
        // Shared by every counting mode, so the count belongs to whichever key_type is active.
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "video", video);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static int getVideoNum() {
        // Returns 0 when nothing is stored or the stored value cannot be cast to int.
        int video_ = 0;
        try {
            Object video = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "video", 0);
            if (video != null)
                video_ = (int) video;


        } catch (Exception e) {
            e.printStackTrace();
        }
        return video_;
    }

    //存
    private static void setApNum(double ap) {
        try {
            // Stored as a string under "ap"; addAp reads it back through getApNum.
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "ap", ap + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static double getApNum() {
        // Returns 0 before the first addAp call, which is why that call uses 0.0 as its first
        // step.
        double ap_ = 0;
        try {
            Object ap = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "ap", "");
            if (ap != null && !ap.equals(""))
                ap_ = Double.parseDouble(ap.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ap_;
    }

    //存
    private static void setAllEcpm(double ecpms) {
        // Running ecpm total used by addVideoNumAndEcpm, addIpuAndAverageEcpm and the average
        // check in addAp.
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "all_ecpm", ecpms + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //取
    private static double getAllEcpm() {
        // Returns 0 when nothing is stored, so a new total starts from zero.
        double ecpms_ = 0;
        try {
            Object ecpms = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "all_ecpm", "");
            if (ecpms != null && !ecpms.equals(""))
                ecpms_ = Double.parseDouble(ecpms.toString());

        } catch (Exception e) {
            e.printStackTrace();
        }
        return ecpms_;
    }
}
