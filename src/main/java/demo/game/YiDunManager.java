/*
 * getInstance starts WatchMan once, on the first call, with the activity kept by AppsSySDK and the
 * YiDun business id. AppsSySDK.init must therefore run before it. Both upload methods hand the
 * same activity id and openid to one check, which builds the map HttpData.riskCheck sends.
 */
package demo.game;

import com.netease.mobsec.WatchMan;

import demo.AppSySDK.AppsSySDK;

import java.util.HashMap;
import java.util.Map;

/**
 * YiDun anti-cheat: each check takes a WatchMan token, which HttpData.riskCheck sends to ntesCheck.
 */
public class YiDunManager {
    private static YiDunManager instance;

    public static YiDunManager getInstance() {
        if (instance == null) {
            WatchMan.init(AppsSySDK.getInstance().mActivity, SDKConfig.yd_id);
            instance = new YiDunManager();
        }
        return instance;
    }

    private YiDunManager() {
    }

    public void uploadWxLogin(String activityid, String openId, String channel) {
        check(activityid, openId);
    }

    public void uploadOther(String activityid, String openId, String channel) {
        check(activityid, openId);
    }

    private void check(String activityid, String openId) {
        Map<String, Object> map = new HashMap<>();
        map.put("activityid", activityid);
        map.put("openid", openId);
        HttpData.riskCheck(map);
    }
}
