/*
 * Sends game reports and queries to a remote HTTP API and returns the replies through a one-method
 * callback. Most public methods follow one path: on a new thread they build a JSON map of game,
 * channel, os and openid plus call-specific fields, wrap it with postNetEncryptData, POST it to
 * httpUrl plus an endpoint name, unwrap the reply with getNetDecryptData, and pass the text to the
 * callback. Failures reach the callback as the literal string "null", not a Java null. redData
 * skips both wrapping steps. riskCheck first gets a token from the WatchMan SDK and forwards it
 * through ntesCheck.
 */
package demo.game;

import android.util.Log;

import com.netease.mobsec.GetTokenCallback;
import com.netease.mobsec.WatchMan;

import demo.AppSySDK.AppsSySDK;
import demo.Utils.AESUtils;
import demo.Utils.CommonUtils;
import demo.Utils.RSAUtils;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;
import org.springframework.util.DigestUtils;

public class HttpData {
    /**
     * Base address that every endpoint name is appended to. It is read when each worker thread
     * runs, so reassigning it affects only requests whose threads have not yet built their URL.
     */
    public static String httpUrl = "http://api.example:81/api/game/";
    private static String TAG = "HttpData::";
    /**
     * Whole-second timestamp written by recordVideoTime; it stays 0 until that method is first
     * called.
     */
    private static int clickTime = 0;

    /**
     * Receives the decrypted reply text, or the string "null" on failure. It runs on the worker
     * thread that made the request, not on the caller's thread, so Android UI work inside it has
     * to be moved to the main thread.
     */
    public interface CallBack {
        void func(String str);
    }

    // 随机密钥AES加密数据，密钥再用RSA加密
    private static String netEncrypt(String openid, String json) {
        try {
            // A fresh UUID string is the key for every call. It goes to AESUtils together with the
            // payload, and to RSAUtils so that the receiver can get it back from traceid.
            String baseKey = UUID.randomUUID().toString();
            String aesJson = AESUtils.encrypt(baseKey,json);

            String rsaKey = RSAUtils.encrypt(baseKey);

            // The envelope is a JSON object with two string fields: traceid holds the RSAUtils
            // output for the key, and data holds the AESUtils output for the payload.
            Map<String, Object> map = new HashMap<String, Object>();
            map.put("traceid", rsaKey);
            map.put("data", aesJson);
            return CommonUtils.objectToJsonStr(map);
        } catch (Exception e) {
            Log.d("netEncrypt","error => "+e);
            // Any failure yields the four-letter string "null" instead of throwing, and
            // postNetEncryptData passes it on unchanged.
            return "null";
        }
    }
    /**
     * Reverses netEncrypt: the traceid value is turned back into the key, which then opens data.
     * Any exception is logged and becomes the string "null".
     */
    private static String netDecrypt(String rsaKey, String data) {
        try {
            // RSA解密出AES密钥
            String aesKey = RSAUtils.decrypt(rsaKey);
            // AES解密数据
            return AESUtils.decrypt(aesKey,data);
        } catch (Exception e) {
            Log.d("netDecrypt", "error => "+e);
            return "null";
        }
    }


    /**
     * Reports an ad event count and its ecpm for one user to advertLog. The method returns at
     * once; the request runs on a new thread, and the result arrives later through callBack.
     */
    public static void userAdvertCount(final String openid, final String channel, final int types, final int count, final double ecpm, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // Each call builds a new OkHttpClient, so requests share no connection pool or
                    // client settings.
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> map = new HashMap<String, Object>();
                    map.put("game", SDKConfig.game);
                    map.put("channel", channel);
                    map.put("os", SDKConfig.os);
                    map.put("openid", openid);
                    map.put("ecpm", ecpm);
                    // uuid is the device id held by the AppsSySDK singleton. It is read when the
                    // thread runs, not when the method is called.
                    map.put("uuid", AppsSySDK.getInstance().androidId);
                    map.put("types", types);
                    map.put("count", count);
                    Log.d(TAG, "maps: "+map);

                    try {
                        JSONObject postJson = new JSONObject(map);
                        // The plain JSON is replaced by the traceid/data envelope from
                        // postNetEncryptData, but the body is still labelled application/json.
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "advertLog";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        // execute() blocks until the reply arrives, which is why every request
                        // here runs on its own thread instead of the caller's.
                        Response response = client.newCall(request).execute();//发送请求
                        // The HTTP status is not checked, so any reply with a body goes to
                        // getNetDecryptData. When the body is null the callback is never called,
                        // so callers cannot count on it always firing.
                        if (response.body() != null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"userAdvertCount success "+ getJson);
                            // If the callback itself throws, the catch blocks below call it again
                            // with "null". A callback can therefore run twice for one request.
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    public static void recordVideoTime(){
        // CommonUtils.getSecondTimestamp turns the current Date into whole seconds, which replace
        // any earlier clickTime.
        clickTime = CommonUtils.getSecondTimestamp(new Date());
    }

    /**
     * Every encrypted request body passes through here. The result is the traceid/data envelope,
     * or "null" if encryption failed.
     */
    public static String postNetEncryptData(String postJson){
        return netEncrypt("",postJson);
    }

    /**
     * Expects a reply shaped like {"code":0,"traceid":"...","data":"..."}. Only code 0 is
     * decrypted. For example, {"code":1,"msg":"x"} returns "null" without touching the crypto
     * classes.
     */
    public static String getNetDecryptData(String str){
        Map<String, Object> getData = CommonUtils.jsonStrToObject(str);
        // A null map, a missing code, or a code that Integer.parseInt cannot read throws here.
        // Nothing in this method catches it, and every caller's catch block turns it into "null".
        if(Integer.parseInt(getData.get("code").toString()) == 0) {
            String traceid = (String) getData.get("traceid");
            String data = (String) getData.get("data");
            return netDecrypt(traceid, data);
        }
        return "null";
    }

    // 解析字符串，返回数据中的data
    public static Map parsingServerData(String str){
        try {
            Map<String, Object> map = CommonUtils.jsonStrToObject(str);
            // For example, {"code":0,"data":{"a":1}} gives {a=1}. Code 0 without data, any nonzero
            // code, a data value that is not a map, or unparseable text all give a new empty map.
            if(Integer.parseInt(map.get("code").toString()) == 0) {
                Map res = (Map) map.get("data");
                return  (res == null) ?new HashMap<String,Object>():res;
            }
        } catch (Exception e) {
            Log.d(TAG, "getHttpData  Exception: " + e);
        }
        return new HashMap<String,Object>();
    }


    //设置游戏接口
    public static void gameSetting(final Map mapData, final String channel, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                //创建OkHttpClient对象
                OkHttpClient client = new OkHttpClient();
                MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game",SDKConfig.game);
                    maps.put("channel",channel);
                    maps.put("os",SDKConfig.os);
                    maps.put("openid",mapData.get("openid"));

                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "v2/gameSetting";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();

                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"gameSetting success "+ getJson);
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    //用户信息接口
    public static void userData(final Map mapData, final String channel, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // This runs before the inner try. A missing ecpm throws a NullPointerException
                    // that nothing here catches, so the thread ends and the callback is not
                    // called. Either the string "12.5" or the Double 12.5 becomes 12.5.
                    double ecpm = Double.parseDouble(mapData.get("ecpm").toString());
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game",SDKConfig.game);
                    maps.put("channel",channel);
                    maps.put("os",SDKConfig.os);
                    maps.put("openid",mapData.get("openid"));
                    maps.put("ecpm",ecpm);

                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "userInfoV2";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"userData success "+ getJson);
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    //平台生成红包订单接口
    public static void userEcpmCash(final Map mapData, final String channel, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //创建OkHttpClient对象
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> maps = new HashMap<String, Object>();
                    // amount and goods_id are read outside the try. A missing key, or an amount
                    // that is not a whole number such as "1.5", ends the thread without calling
                    // the callback.
                    int amount = Integer.parseInt(mapData.get("amount").toString());
                    String goods_id = mapData.get("goods_id").toString();
                    Object types =  mapData.get("types");

                    maps.put("game",SDKConfig.game);
                    maps.put("channel",channel);
                    maps.put("os",SDKConfig.os);
                    maps.put("openid",mapData.get("openid"));
                    maps.put("amount", amount);
                    maps.put("goods_id", goods_id);
                    // types is optional. When absent, an empty string is sent so the key is still
                    // present.
                    maps.put("types", types != null ? types : "");

                    // md5
                    String signtext = "amount="+maps.get("amount")+"&"+"gameid="+maps.get("game")+"&"+
                            "goods_id="+maps.get("goods_id") +"&"+"openid="+maps.get("openid") +"&"+ "key=YOUR_SIGN_KEY";
                    // getBytes() uses the platform default charset, which is UTF-8 on Android.
                    // md5DigestAsHex returns 32 lowercase hex characters.
                    String md5 = DigestUtils.md5DigestAsHex(signtext.getBytes());
                    // sign is added after hashing, so it is not part of its own input. It then
                    // travels inside the envelope with the other fields.
                    maps.put("sign", md5);
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        Log.d(TAG,"userEcpmCash postJson "+ postJson);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "ecpmCash";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"userEcpmCash success => "+ getJson);
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    //平台免费视频红包订单接口
    public static void userVideoCash(final Map mapData, final String channel, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {

                    //创建OkHttpClient对象
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> maps = new HashMap<String, Object>();
                    // As in userEcpmCash, parsing happens outside the try, so a bad or missing
                    // amount or goods_id ends the thread silently.
                    int amount = Integer.parseInt(mapData.get("amount").toString());
                    String goods_id = mapData.get("goods_id").toString();

                    maps.put("game",SDKConfig.game);
                    maps.put("channel",channel);
                    maps.put("os",SDKConfig.os);
                    maps.put("openid",mapData.get("openid"));
                    maps.put("amount", amount);
                    maps.put("goods_id", goods_id);

                    // md5
                    String signtext = "amount="+maps.get("amount")+"&"+"gameid="+maps.get("game")+"&"+
                            "goods_id="+maps.get("goods_id") +"&"+"openid="+maps.get("openid") +"&"+ "key=YOUR_SIGN_KEY";
                    String md5 = DigestUtils.md5DigestAsHex(signtext.getBytes());
                    maps.put("sign", md5);

                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "v2/userCash";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"userVideoCash success => "+ getJson);
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }

    /**
     * Gets a device risk token from WatchMan and forwards it to ntesCheck together with activityid
     * and openid from mapData. The server's answer is dropped by an empty callback.
     */
    public static void riskCheck(final Map mapData) {
        // Senior collection is switched on just before getToken and switched off again as soon as
        // getToken returns.
        WatchMan.setSeniorCollectStatus(true);
        WatchMan.getToken(new GetTokenCallback() { // 易盾Sdk GetToken的回调
            @Override
            public void onResult(int code, String msg, String token) {
                // code is only logged, never checked, so the token is forwarded whatever code
                // reports.
                Log.e("HttpData", "Register, code = " + code + " msg = " + msg + " Token:" + token);
                Map<String, Object> maps = new HashMap<String, Object>();
                maps.put("token",token);
                maps.put("activityid",mapData.get("activityid"));
                maps.put("openid",mapData.get("openid"));
                // ntesCheck takes channel from SDKConfig.channel() rather than from the caller, so
                // none is passed here.
                HttpData.ntesCheck(maps, new HttpData.CallBack() {
                    @Override
                    public void func(String res) {

                    }
                });
            }
        });
        WatchMan.setSeniorCollectStatus(false);
    }



    /**
     * Posts the token, activityid, the business id SDKConfig.yd_id and a fresh UUID to ntesCheck.
     * The decrypted reply goes to callBack.
     */
    private static void ntesCheck(final Map mapData, final HttpData.CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();//创建OkHttpClient对象
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game", SDKConfig.game);
                    maps.put("channel",  SDKConfig.channel());
                    maps.put("os", SDKConfig.os);
                    maps.put("openid",mapData.get("openid"));

                    maps.put("businessid", SDKConfig.yd_id);
                    maps.put("token", mapData.get("token"));
                    maps.put("activityid", mapData.get("activityid"));
                    // This traceid is a field inside the JSON payload. The envelope made by
                    // postNetEncryptData has its own, separate traceid that holds the RSAUtils
                    // output.
                    maps.put("traceid", UUID.randomUUID().toString());
                    Log.d("HttpData", "ntesCheck maps => " + maps );
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "ntesCheck";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d("HttpData","ntesCheck getJson => "+ getJson );
                            callBack.func(getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    //平台红包数据接口
    public static void redData(final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //创建OkHttpClient对象
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game",SDKConfig.game);
                    try {
                        // The map goes through CommonUtils.objectToJsonStr directly, with no
                        // envelope.
                        RequestBody body = RequestBody.create(JSON, CommonUtils.objectToJsonStr(maps));
                        String url = httpUrl + "redData";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            callBack.func(responseStr);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    } catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException e) {
            e.printStackTrace();
            callBack.func("null");
        }
    }


    //上传补给金额数据接口
    public static void uploadSupplyEcpm(final Map map, final String channel, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    //创建OkHttpClient对象
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // An absent type becomes an empty string. A present value must be a String:
                    // any other type throws ClassCastException outside the try, so the callback is
                    // not called.
                    String types = map.get("type")!=null? (String) map.get("type"):"";
                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game",SDKConfig.game);
                    maps.put("channel",channel);
                    maps.put("os",SDKConfig.os);
                    maps.put("openid",map.get("openid"));
                    maps.put("types", types);
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        Log.d(TAG,"uploadSupplyEcpm postJson => "+ postJson);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "supplyEcpm";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String resData= getNetDecryptData(responseStr);
                            Log.d("HttpData","supplyEcpm getJson => "+ resData);
                            callBack.func(resData);
                        }
                    } catch (IOException ex) {
                        ex.printStackTrace();
                        callBack.func("null");
                    }  catch (Exception ex) {
                        ex.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        } catch (NullPointerException ex) {
            ex.printStackTrace();
            callBack.func("null");
        }
    }


    //激励广告上报金额接口
    public static void uploadVideoPlay(final String channel, final String openId, final double ecpm) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    // A new UUID per report, sent in the payload as traceid.
                    String traceid = UUID.randomUUID().toString();

                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game", SDKConfig.game);
                    maps.put("channel",  channel);
                    maps.put("os", SDKConfig.os);
                    maps.put("openid",openId);
                    maps.put("traceid", traceid);
                    maps.put("ecpm", ecpm);
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "videoEcpm";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"uploadVideoPlay success "+ getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    //上报广告利润接口
    public static void uploadAP(final String channel, final String openId, final double ap, final CallBack callBack) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String traceid = UUID.randomUUID().toString();

                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game", SDKConfig.game);
                    maps.put("channel",  channel);
                    maps.put("os", SDKConfig.os);
                    maps.put("openid",openId);
                    maps.put("traceid", traceid);
                    maps.put("profit", ap);
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "userProfit";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            String getJson  = getNetDecryptData(responseStr);
                            // Here the callback runs before the log line. A callback that throws
                            // skips the log and is caught below, which calls it again with "null".
                            callBack.func(getJson);
                            Log.d(TAG,"uploadAP success "+ getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }catch (Exception e) {
                        e.printStackTrace();
                        callBack.func("null");
                    }
                }
            }).start();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }


    //上报全部钻石数和当前钻石数
    public static void uploadBTC(final String channel, final String openId, final int totalDiamond, final int nowDiamond) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    OkHttpClient client = new OkHttpClient();
                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                    String traceid = UUID.randomUUID().toString();

                    Map<String, Object> maps = new HashMap<String, Object>();
                    maps.put("game", SDKConfig.game);
                    maps.put("channel",  channel);
                    maps.put("os", SDKConfig.os);
                    maps.put("openid",openId);
                    maps.put("traceid", traceid);
                    maps.put("total_diamond", totalDiamond);
                    maps.put("now_diamond", nowDiamond);
                    try {
                        JSONObject postJson = new JSONObject(maps);
                        RequestBody body = RequestBody.create(JSON, postNetEncryptData(postJson.toString()));
                        String url = httpUrl + "updateDiamond";
                        final Request request = new Request.Builder()
                                .url(url)
                                .post(body)
                                .build();
                        Response response = client.newCall(request).execute();//发送请求
                        if(response.body()!=null) {
                            String responseStr = response.body().string();
                            // The decrypted reply is used only for the log line below; callers
                            // have no way to see it.
                            String getJson = getNetDecryptData(responseStr);
                            Log.d(TAG,"uploadBTC success "+ getJson);
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }catch (NullPointerException e){
            e.printStackTrace();
        }
    }
}
