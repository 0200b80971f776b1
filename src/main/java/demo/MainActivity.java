/*
 * Ties the SDK to the activity lifecycle. onCreate publishes this activity to the static fields
 * other classes read and sends the login report, and resume, pause and destroy are passed on to
 * GameUpload.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;

import demo.AppSySDK.AppsSySDK;
import demo.AppSySDK.CustomActionUpload;
import demo.game.GameUpload;
import demo.topon.SyAdManager;

/**
 * The start: sets up the SDK and sends the login device report; the game's engine joins through
 * GameUpload.
 */
public class MainActivity extends Activity {
    public static MainActivity m_mainActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_mainActivity = this;
        // init must come before loginUpload so the activity and Android id are set when the report
        // is built.
        AppsSySDK.getInstance().init(this);
        SyAdManager.mActivity = this;
        CustomActionUpload.getInstance().loginUpload();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GameUpload.getInstance().onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        GameUpload.getInstance().onPause();
    }

    @Override
    protected void onDestroy() {
        // Forwarded before super.onDestroy. The tests show it sends a last profit and diamond
        // upload.
        GameUpload.getInstance().onDestroy();
        super.onDestroy();
    }
}
