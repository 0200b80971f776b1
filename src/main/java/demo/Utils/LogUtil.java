/*
 * Forwards debug lines to android.util.Log, and the Class overload tags them with the class's
 * simple name.
 */
package demo.Utils;

import android.util.Log;

public class LogUtil {
    public static void d(Class<?> tag, String msg) {
        d(tag.getSimpleName(), msg);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }
}
