/*
 * Reports an event with one value to UMeng against the activity kept by AppsSySDK, so init must
 * have run first.
 */
package demo.game;

import com.umeng.analytics.MobclickAgent;

import demo.AppSySDK.AppsSySDK;

/**
 * Statistics events for UMeng.
 */
public class PlatformManager {
    public static void statisticalYMEvents(String event, String value) {
        MobclickAgent.onEvent(AppsSySDK.getInstance().mActivity, event, value);
    }
}
