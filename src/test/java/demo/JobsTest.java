/*
 * Runs each job end to end through MainActivity against the server of StandInTest. start()
 * launches the activity, and the test then calls GameUpload, CustomActionUpload or HttpData as the
 * game would. It checks the requests the server got and the values left in storage. Uploads run on
 * background threads, so a test waits with server.await or waitFor before asserting. It reads
 * received only for counts it expects to be final.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import com.mdad.sdk.mduisdk.AdManager;
import com.umeng.analytics.MobclickAgent;

import demo.AppSySDK.CustomActionUpload;
import demo.AppSySDK.DataStorageUtils;
import demo.Utils.SPUtils;
import demo.game.GameSPUtil;
import demo.game.GameUpload;
import demo.game.HttpData;
import demo.topon.SyAdManager;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

/** One test a job, each from the start, through the SDK as MainActivity joins it. */
public class JobsTest extends StandInTest {

    @Test
    public void startSendsTheDeviceReportAndFetchesTheConfig() throws Exception {
        start();
        // The login report is sent from onCreate, so it is there right after start.
        Map<String, Object> report = server.await("transform/upload", 1).get(0);
        assertEquals("demo_game", report.get("game"));
        // The server's answer names the channel "standin", which is cached under action_channel in
        // the SDK's store.
        assertEquals("standin", DataStorageUtils.get(MainActivity.m_mainActivity, "action_channel", ""));
        // The config request carries the channel cached from the report's answer.
        Map<String, Object> config = server.await("ocean/actionConfig", 1).get(0);
        assertEquals("standin", config.get("channel"));
        assertEquals("1", config.get("action_type"));
    }

    @Test
    public void gameLoginCachesTheOpenid() throws Exception {
        start();
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        // answer::add serves as the callback, and poll waits up to ten seconds for the reply.
        GameUpload.getInstance().gameLogin(answer::add);
        Map user = (Map) HttpData.parsingServerData(answer.poll(10, TimeUnit.SECONDS)).get("user_info");
        assertTrue(user.get("openid").toString().startsWith("wx_"));
        // The openid may be saved under user_openid after the callback runs, so the test polls for
        // it.
        waitFor(() -> user.get("openid").equals(SPUtils.get(MainActivity.m_mainActivity, "user_openid", "")));
    }

    @Test
    public void gameSettingLoadsAdsAndChecksTheLogin() throws Exception {
        start();
        // One gameSetting reply sets off several jobs. They are the setting request with the
        // cached channel, the openid report, a login risk check with a token, the ad load with its
        // maximum of 20, and the ecpm day taken from the reply's timestemp.
        Map<String, Object> data = gameSetting("o1");
        assertEquals("standin", server.received("v2/gameSetting").get(0).get("channel"));
        assertEquals("o1", server.await("transform/openid", 1).get(0).get("openid"));
        Map<String, Object> check = server.await("ntesCheck", 1).get(0);
        assertEquals("login", check.get("activityid"));
        assertNotEquals("", check.get("token"));
        // The ad loads asynchronously, so readiness and the maximum are polled.
        waitFor(() -> SyAdManager.isRewardVideoAdReady && SyAdManager.rewardVideoAdNumMax == 20);
        waitFor(() -> CustomActionUpload.getInstance().getEcpmTodayTime() == (long) data.get("timestemp"));

        // A setting request without an openid leaves nothing for the pause to send.
        gameHttpData("{\"type\":\"game_setting\",\"data\":{}}");
        app.pause();
        settle();
        assertEquals(0, server.received("userProfit").size());
    }

    @Test
    public void supplySendsItsType() throws Exception {
        start();
        // The reply echoes the supply type back under "types".
        String result = gameHttpData("{\"type\":\"supply\",\"data\":{\"openid\":\"o1\",\"type\":\"double\"}}");
        assertEquals("double", HttpData.parsingServerData(result).get("types"));
    }

    @Test
    public void redDataAnswersPlainJson() throws Exception {
        start();
        // The redData reply already names the game, so it is read without an openid.
        String result = gameHttpData("{\"type\":\"redData\"}");
        assertEquals("demo_game", HttpData.parsingServerData(result).get("game"));
    }

    @Test
    public void cashOrdersAreSignedAndAccepted() throws Exception {
        start();
        // Each cash type reaches its own endpoint exactly once, and both replies return the amount
        // 30 as an Integer.
        for (String type : new String[]{"user_cash_ecpm", "user_cash_video"}) {
            String result = gameHttpData("{\"type\":\"" + type + "\",\"data\":{\"openid\":\"o1\",\"amount\":30,\"goods_id\":\"g1\"}}");
            assertEquals(30, HttpData.parsingServerData(result).get("amount"));
        }
        assertEquals(1, server.received("ecpmCash").size());
        assertEquals(1, server.received("v2/userCash").size());
    }

    @Test
    public void userDataRefreshesTheVideoMaximum() throws Exception {
        // Set before start so every server reply already carries a maximum of 7.
        server.rewardVideoMax = 7;
        start();
        String result = gameHttpData("{\"type\":\"userData\",\"data\":{\"openid\":\"o1\",\"ecpm\":12.5}}");
        // The ecpm 12.5 reaches userInfoV2 as a number, and doubleValue accepts it as any numeric
        // type.
        assertEquals(12.5, ((Number) server.received("userInfoV2").get(0).get("ecpm")).doubleValue(), 0);
        assertEquals("o1", HttpData.parsingServerData(result).get("openid"));
        // The userData job sets SyAdManager's maximum to the server's 7 off the test thread, so it
        // is polled.
        waitFor(() -> SyAdManager.rewardVideoAdNumMax == 7);
    }

    @Test
    public void uploadYidunSendsAWatchManToken() throws Exception {
        start();
        // upload_yidun takes a null callback and sends a risk check with the given activity id.
        GameUpload.getInstance().gameHttpData("{\"type\":\"upload_yidun\",\"data\":{\"activityid\":\"cash\"}}", null);
        Map<String, Object> check = server.await("ntesCheck", 1).get(0);
        assertEquals("cash", check.get("activityid"));
        // The token starts with the YiDun business id from SDKConfig followed by a hyphen.
        assertTrue(check.get("token").toString().startsWith("YOUR_YIDUN_BUSINESS_ID-"));
    }

    @Test
    public void adStartsAreCountedAndVideoEcpmReported() throws Exception {
        start();
        gameSetting("o1");
        // Type 3 with ecpm 50 logs one ad start of type 3 and raises the stored interstitial count
        // to 1.
        GameUpload.getInstance().uploadAdStartData(3, 50);
        Map<String, Object> log = server.await("advertLog", 1).get(0);
        assertEquals(3, log.get("types"));
        assertEquals(1, log.get("count"));
        waitFor(() -> GameSPUtil.getGameInterstitialAdCount() == 1);
        // Type 1 reports its ecpm to videoEcpm instead, here 25.
        GameUpload.getInstance().uploadAdStartData(1, 25);
        assertEquals(25.0, ((Number) server.await("videoEcpm", 1).get(0).get("ecpm")).doubleValue(), 0);
    }

    @Test
    public void pauseAndDestroySendProfitAndDiamonds() throws Exception {
        start();
        gameSetting("o1");
        // An ecpm of 500 adds 500 / 1000 = 0.5 to the revenue total, which the pause sends as
        // profit.
        GameUpload.getInstance().uploadAdStartData(2, 500);
        // addBTC takes the total and current diamonds as text, and they reach updateDiamond as the
        // integers 100 and 40.
        GameUpload.getInstance().addBTC("100", "40");
        app.pause();
        assertEquals(0.5, ((Number) server.await("userProfit", 1).get(0).get("profit")).doubleValue(), 1e-9);
        Map<String, Object> diamonds = server.await("updateDiamond", 1).get(0);
        assertEquals(100, diamonds.get("total_diamond"));
        assertEquals(40, diamonds.get("now_diamond"));
        // After the reply, the stored total is reset to "0.0".
        waitFor(() -> "0.0".equals(SPUtils.get(MainActivity.m_mainActivity, "user_ap", "")));
        // Stopping and destroying sends profit again, now 0.0, and a second diamond update.
        app.stop().destroy();
        assertEquals(0.0, ((Number) server.await("userProfit", 2).get(1).get("profit")).doubleValue(), 0);
        assertEquals(2, server.await("updateDiamond", 2).size());
    }

    @Test
    public void initJifenqiangInitsTheOfferWall() {
        start();
        GameUpload.getInstance().initJifenqiang("device-12");
        // The offer wall user id joins os, game and device id with colons: 1, demo_game and
        // device-12.
        assertEquals("1:demo_game:device-12", AdManager.getInstance(MainActivity.m_mainActivity).userId);
    }

    @Test
    public void nextDayLoginAndConfigCheckReachTheMonitor() throws Exception {
        start();
        // A next-day login sends a second report, and an explicit check sends a second config
        // request.
        CustomActionUpload.getInstance().loginNextDayUpload();
        assertEquals(2, server.await("transform/upload", 2).size());
        CustomActionUpload.getInstance().checkActionConfig();
        assertEquals(2, server.await("ocean/actionConfig", 2).size());
    }

    @Test
    public void keyBehaviourIpuAndEcpm() throws Exception {
        // Each key-behaviour test has the server configure one action type. It then gives
        // firesOnceAtThreshold a count, the recorder to call and the ecpm passed to each call.
        startWithActionType("3");
        firesOnceAtThreshold(3, CustomActionUpload.getInstance()::addIpuAndEcpm, 100);
    }

    @Test
    public void keyBehaviourVideoAndAp() throws Exception {
        startWithActionType("4");
        firesOnceAtThreshold(4, ecpm -> {
            CustomActionUpload.getInstance().addVideoNumAndEcpm(ecpm);
            CustomActionUpload.getInstance().addAp(ecpm);
        }, 500);
        // Three calls of 500 make 1500 / 1000 = 1.5. An AP event of 1.5 is expected, and none of
        // 2.0.
        assertTrue(MobclickAgent.events.contains("AP=1.5"));
        assertFalse(MobclickAgent.events.contains("AP=2.0"));
    }

    @Test
    public void keyBehaviourIpuAndAverageEcpm() throws Exception {
        startWithActionType("6");
        firesOnceAtThreshold(3, CustomActionUpload.getInstance()::addIpuAndAverageEcpm, 100);
    }

    @Test
    public void keyBehaviourEcpmCountToday() throws Exception {
        startWithActionType("8");
        // Today is set before counting, since type 8 counts ecpm against the day given here.
        CustomActionUpload.getInstance().setToday(System.currentTimeMillis());
        firesOnceAtThreshold(3, CustomActionUpload.getInstance()::addIpuAndSetEcpm, 100);
    }

    @Test
    public void recordVideoTimeAndParsingServerData() throws Exception {
        start();
        HttpData.recordVideoTime();
        // clickTime is private, so reflection reads it. recordVideoTime stored the current Unix
        // seconds, checked here within 2.
        java.lang.reflect.Field clickTime = HttpData.class.getDeclaredField("clickTime");
        clickTime.setAccessible(true);
        assertEquals(System.currentTimeMillis() / 1000, clickTime.getInt(null), 2);
        // 12345678901 is beyond int range and so stays a Long, while the nested object becomes a
        // Map holding the Integer 1.
        Map data = HttpData.parsingServerData("{\"code\":0,\"data\":{\"n\":12345678901,\"m\":{\"k\":1}}}");
        assertEquals(12345678901L, data.get("n"));
        assertEquals(1, ((Map) data.get("m")).get("k"));
    }
}
