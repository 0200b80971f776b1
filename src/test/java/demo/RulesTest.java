/*
 * Checks the edge rules the jobs depend on. Ad counters stop at ten and advance only on a server
 * reply, and the stored revenue total is cut only by what a reply confirms. A non-zero code yields
 * no data, and the upload flag and the cached channel decide whether reports go out. Pointing
 * HttpData.httpUrl at a "gone/" path makes game requests fail, so the tests can see what stays
 * unchanged.
 */
package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.CustomActionUpload;
import demo.Utils.SPUtils;
import demo.game.GameSPUtil;
import demo.game.GameUpload;
import demo.game.HttpData;

import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.robolectric.Robolectric;

/** The rules the jobs rest on, where they can break. */
public class RulesTest extends StandInTest {

    @Test
    public void adCountsStopAtTenAndAdvanceOnlyOnAReply() throws Exception {
        start();
        gameSetting("o1");
        // From 9, one type-5 start logs count 10 and stores 10, and a further type-5 start sends
        // nothing.
        GameSPUtil.setGameSplashAdShowCount(9);
        GameUpload.getInstance().uploadAdStartData(5, 10);
        assertEquals(10, server.await("advertLog", 1).get(0).get("count"));
        waitFor(() -> GameSPUtil.getGameSplashAdShowCount() == 10);
        GameUpload.getInstance().uploadAdStartData(5, 10);
        settle();
        assertEquals(1, server.received("advertLog").size());

        // With requests failing, the type-4 and type-3 starts get no reply, so their stored counts
        // stay 0.
        HttpData.httpUrl = server.gameUrl() + "gone/";
        GameUpload.getInstance().uploadAdStartData(4, 10);
        GameUpload.getInstance().uploadAdStartData(3, 10);
        settle();
        assertEquals(0, GameSPUtil.getGameNativeExpressCount());
        assertEquals(0, GameSPUtil.getGameInterstitialAdCount());
    }

    @Test
    public void apTotalResetsOnlyOnAReply() throws Exception {
        start();
        gameSetting("o1");
        GameUpload.getInstance().uploadAdStartData(2, 500);
        // The pause's profit upload fails, so the stored total stays "0.5".
        HttpData.httpUrl = server.gameUrl() + "gone/";
        app.pause();
        settle();
        assertEquals("0.5", SPUtils.get(MainActivity.m_mainActivity, "user_ap", ""));

        // Revenue added while the upload waits for its reply stays for the next one.
        HttpData.httpUrl = server.gameUrl();
        // The latch holds the server's answer, so ecpm 250 adds 0.25 while the 0.5 upload is still
        // open. After the reply, only the 0.5 is taken off, leaving "0.25".
        server.hold = new CountDownLatch(1);
        app.resume().pause();
        server.await("userProfit", 1);
        GameUpload.getInstance().uploadAdStartData(2, 250);
        server.hold.countDown();
        waitFor(() -> "0.25".equals(SPUtils.get(MainActivity.m_mainActivity, "user_ap", "")));
    }

    @Test
    public void aNonZeroCodeGivesNoData() {
        // A non-zero code gives the text "null". parsingServerData maps both a non-zero code and
        // the text "null" to an empty map.
        assertEquals("null", HttpData.getNetDecryptData("{\"code\":1,\"traceid\":\"x\",\"data\":\"y\"}"));
        assertTrue(HttpData.parsingServerData("{\"code\":2,\"data\":{\"a\":1}}").isEmpty());
        assertTrue(HttpData.parsingServerData("null").isEmpty());
    }

    @Test
    public void withTransformUploadOffNoReportAndTheGamesOwnChannel() throws Exception {
        // Set before the activity is built, since onCreate sends the login report. With no cached
        // channel, gameSetting falls back to SDKConfig.channel().
        AppsSySDK.getInstance().istransformUpload = false;
        app = Robolectric.buildActivity(MainActivity.class).setup();
        gameSetting("o1");
        assertEquals("official", server.received("v2/gameSetting").get(0).get("channel"));
        assertEquals(0, server.received("transform/upload").size());
    }

    @Test
    public void noConfigRequestWithoutAChannel() throws Exception {
        // The server answers the login report with an empty channel, so no config request goes
        // out, even when one is asked for explicitly.
        server.channel = "";
        app = Robolectric.buildActivity(MainActivity.class).setup();
        server.await("transform/upload", 1);
        settle();
        CustomActionUpload.getInstance().checkActionConfig();
        settle();
        assertEquals(0, server.received("ocean/actionConfig").size());
    }

    @Test
    public void anotherDayStopsTheEcpmCountToday() throws Exception {
        startWithActionType("8");
        long now = System.currentTimeMillis();
        CustomActionUpload.getInstance().setToday(now);
        // With today moved two days on, three calls of 100 send no custom action. In JobsTest, the
        // same calls within one day send one.
        CustomActionUpload.getInstance().setToday(now + 2 * 24 * 60 * 60 * 1000L);
        for (int i = 0; i < 3; i++) CustomActionUpload.getInstance().addIpuAndSetEcpm(100);
        settle();
        assertEquals(0, server.received("ocean/customAction").size());
    }
}
