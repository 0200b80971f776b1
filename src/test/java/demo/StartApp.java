package demo;

import demo.AppSySDK.AppsSySDK;
import demo.game.HttpData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;

/**
 * The start, not a test (the test run leaves it out): the loopback stand-in, both settings pointed at
 * it, MainActivity through create, resume, pause and destroy, then what the stand-in received.
 * Run: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {
    @Test
    public void start() throws Exception {
        StandInServer server = new StandInServer();
        HttpData.httpUrl = server.gameUrl();
        AppsSySDK.getInstance().ServerUrl = server.monitorUrl();
        Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
        server.await("ocean/actionConfig", 1);
        System.out.println("The stand-in received:\n" + server.log());
        server.stop();
    }
}
