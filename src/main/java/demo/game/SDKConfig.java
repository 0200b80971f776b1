package demo.game;

/**
 * The game's settings: its id and platform, the offer wall's app id and key, and YiDun's business id.
 */
public class SDKConfig {
    public static String game = "demo_game";
    public static int os = 1;//1 android
    public static String yyz_id = "YOUR_YYZ_APP_ID";
    public static String yyz_key = "YOUR_YYZ_APP_KEY";
    public static String yd_id = "YOUR_YIDUN_BUSINESS_ID";

    /** The game's own channel, used where the monitor has given none. */
    public static String channel() {
        return "official";
    }
}
