/*
 * Moves between JSON text and plain Java collections. jsonStrToObject walks a JSONObject
 * recursively through toMap and toValue, and objectToJsonStr serialises a Map back through
 * JSONObject. getSecondTimestamp turns a Date into whole Unix seconds.
 */
package demo.Utils;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class CommonUtils {

    /**
     * Parses a JSON object: nested objects become Maps, arrays Lists, null null; whole numbers stay
     * Integer or Long. Text that is no JSON object throws IllegalArgumentException.
     */
    public static Map<String, Object> jsonStrToObject(String json) {
        try {
            return toMap(new JSONObject(json));
        } catch (JSONException | NullPointerException e) {
            throw new IllegalArgumentException("not a JSON object: " + json, e);
        }
    }

    public static String objectToJsonStr(Map map) {
        return new JSONObject(map).toString();
    }

    public static int getSecondTimestamp(Date date) {
        // Integer division drops the milliseconds, e.g. 1,700,000,000,999 ms gives 1,700,000,000.
        // Only times up to Integer.MAX_VALUE seconds after the epoch fit the int cast.
        return (int) (date.getTime() / 1000);
    }

    private static Map<String, Object> toMap(JSONObject object) throws JSONException {
        // A HashMap, so the order of the JSON keys is not kept.
        Map<String, Object> map = new HashMap<>();
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    private static Object toValue(Object value) throws JSONException {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            List<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                // Each element goes back through toValue, so arrays of arrays or of objects
                // convert at any depth.
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        // JSONObject.NULL becomes Java null, so a JSON null keeps its key in the map with a null
        // value instead of being dropped.
        return value == JSONObject.NULL ? null : value;
    }
}
