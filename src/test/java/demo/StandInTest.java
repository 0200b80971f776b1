package demo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.umeng.analytics.MobclickAgent;

import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.CustomActionUpload;
import demo.game.GameUpload;
import demo.game.HttpData;

import java.util.Map;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleConsumer;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import standin.StandInServer;

/** Each test: a new stand-in server on loopback, both settings pointed at it, and the SDK's singletons anew. */
@RunWith(RobolectricTestRunner.class)
public abstract class StandInTest {
    protected StandInServer server;
    protected ActivityController<MainActivity> app;

    @Before
    public void pointAtStandIn() throws Exception {
        for (Class<?> type : new Class<?>[]{AppsSySDK.class, CustomActionUpload.class, GameUpload.class}) {
            java.lang.reflect.Field instance = type.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        MobclickAgent.events.clear();
        server = new StandInServer();
        HttpData.httpUrl = server.gameUrl();
        AppsSySDK.getInstance().ServerUrl = server.monitorUrl();
    }

    @After
    public void stopStandIn() {
        server.stop();
    }

    /** Starts the app as the game does, and waits until the key-behaviour config is in. */
    protected void start() {
        app = Robolectric.buildActivity(MainActivity.class).setup();
        waitFor(() -> initConfig());
    }

    /** Starts with the given key-behaviour type, due after 3 videos (ecpm 100, AP 2). */
    protected void startWithActionType(String actionType) {
        server.actionType = actionType;
        server.customActionVideo = "3";
        start();
    }

    /** Calls a counter until the key behaviour is due: none uploads before its threshold, one at it, none after. */
    protected void firesOnceAtThreshold(int calls, DoubleConsumer add, double ecpm) throws Exception {
        for (int i = 1; i < calls; i++) add.accept(ecpm);
        settle();
        assertEquals(0, server.received("ocean/customAction").size());
        add.accept(ecpm);
        assertEquals("demo_game", server.await("ocean/customAction", 1).get(0).get("game"));
        add.accept(ecpm);
        settle();
        assertEquals(1, server.received("ocean/customAction").size());
    }

    protected boolean initConfig() {
        try {
            java.lang.reflect.Field field = CustomActionUpload.class.getDeclaredField("isInitConfig");
            field.setAccessible(true);
            return field.getBoolean(CustomActionUpload.getInstance());
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** One gameHttpData call: its answer to the callback. */
    protected String gameHttpData(String json) throws InterruptedException {
        BlockingQueue<String> answer = new ArrayBlockingQueue<>(1);
        GameUpload.getInstance().gameHttpData(json, answer::add);
        String result = answer.poll(10, TimeUnit.SECONDS);
        assertTrue("no answer to " + json, result != null);
        return result;
    }

    /** The settings request as the game sends it first, which gives GameUpload its openid. */
    protected Map<String, Object> gameSetting(String openid) throws InterruptedException {
        String result = gameHttpData("{\"type\":\"game_setting\",\"data\":{\"openid\":\"" + openid + "\"}}");
        Map<String, Object> data = HttpData.parsingServerData(result);
        assertEquals(openid, data.get("openid"));
        return data;
    }

    protected static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            sleep(20);
        }
    }

    /** Time for anything that should not come to arrive. */
    protected static void settle() {
        sleep(500);
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }
}
