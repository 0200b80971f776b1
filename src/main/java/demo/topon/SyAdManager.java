/*
 * All state is static. loadRewardVideoAdResources first refreshes the maximum, then builds a new
 * ad for the placement. It sets a listener that flips isRewardVideoAdReady on load or failure and
 * starts loading. mActivity must be set beforehand, as MainActivity.onCreate does.
 */
package demo.topon;

import android.app.Activity;
import android.util.Log;

import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;

import java.util.Map;

/**
 * TopOn rewarded video: gameSetting names the placement (reward_video_id) and the daily maximum
 * of plays (reward_video_max).
 */
public class SyAdManager {
    private static final String TAG = "SyAdManager";

    public static Activity mActivity;
    public static ATRewardVideoAd mRewardVideoAd;
    public static int rewardVideoAdNumMax = 0;
    public static boolean isRewardVideoAdReady = false;

    public static void loadRewardVideoAdResources(Map gameSetting, long timestamp) {
        refreshRewardVideoAdNumMax(gameSetting);
        // A missing reward_video_id gives a null placement, and a non-String value throws
        // ClassCastException.
        String placementId = (String) gameSetting.get("reward_video_id");
        Log.d(TAG, "loadRewardVideoAd " + placementId + " at " + timestamp + " max " + rewardVideoAdNumMax);
        // Each call replaces the previous ad object. isRewardVideoAdReady keeps its old value
        // until the new load reports back.
        mRewardVideoAd = new ATRewardVideoAd(mActivity, placementId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                isRewardVideoAdReady = true;
                Log.d(TAG, "onRewardedVideoAdLoaded " + placementId);
            }

            @Override
            public void onRewardedVideoAdFailed(String error) {
                isRewardVideoAdReady = false;
                Log.d(TAG, "onRewardedVideoAdFailed " + error);
            }
        });
        mRewardVideoAd.load();
    }

    public static void refreshRewardVideoAdNumMax(Map gameSetting) {
        // toString lets the value come as a number or as text: 20 and "20" both give 20. "20.5"
        // throws NumberFormatException, and a missing key throws NullPointerException.
        rewardVideoAdNumMax = Integer.parseInt(gameSetting.get("reward_video_max").toString());
    }
}
