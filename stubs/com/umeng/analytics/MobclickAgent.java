// Stand-in for UMeng statistics (not served by any registry here): keeps the events it is sent, in order.
package com.umeng.analytics;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class MobclickAgent {
    /** Each event as "id=label". */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<>());

    public static void onEvent(Context context, String eventId, String label) {
        events.add(eventId + "=" + label);
    }
}
