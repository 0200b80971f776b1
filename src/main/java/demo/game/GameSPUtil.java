/*
 * Keeps three ad display counters (splash, interstitial and video stream) in DataStorageUtils, one
 * key per ad kind, using the activity held by the AppsSySDK singleton at call time. Each getter
 * returns 0 when the store yields null or anything throws, and each setter prints and swallows
 * failures, so callers never see an exception. GameUpload reads a count, adds one, and writes it
 * back only after the server accepts that number.
 */
package demo.game;

import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.DataStorageUtils;

/**
 * 游戏-本地缓存工具类
 */
public class GameSPUtil {
    /**
     * 开屏广告 显示次数
     */
    public static void setGameSplashAdShowCount(int value) {
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "game_splashAd_show_count", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 开屏广告 显示次数
     */
    public static int getGameSplashAdShowCount() {
        try {
            Object value = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "game_splashAd_show_count", 0);
            // The cast unboxes an Integer; a value of any other type under the key throws
            // ClassCastException, which the catch turns into 0.
            return value == null ? 0 : (int) value;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 插屏广告 显示次数
     */
    public static void setGameInterstitialAdCount(int value) {
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "game_interstitialAd_count", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 插屏广告 显示次数
     */
    public static int getGameInterstitialAdCount() {
        try {
            Object value = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "game_interstitialAd_count", 0);
            return value == null ? 0 : (int) value;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * 视频流 显示次数
     */
    public static void setGameNativeExpressCount(int value) {
        try {
            DataStorageUtils.put(AppsSySDK.getInstance().mActivity, "game_native_express_count", value);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 视频流 显示次数
     */
    public static int getGameNativeExpressCount() {
        try {
            Object value = DataStorageUtils.get(AppsSySDK.getInstance().mActivity, "game_native_express_count", 0);
            return value == null ? 0 : (int) value;
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }


}
