package demo.AppSySDK;

import android.content.Context;

import demo.Utils.SPUtils;

/**
 * The SDK's local store: the same typed SharedPreferences access as SPUtils, which serves it.
 */
public class DataStorageUtils {
    public static void put(Context context, String key, Object object) {
        SPUtils.put(context, key, object);
    }

    public static Object get(Context context, String key, Object defaultObject) {
        return SPUtils.get(context, key, defaultObject);
    }
}
