// Stand-in for the analytics SDK (not served by a registry): logs each event.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public static void onEvent(Context context, String event) {
        Log.i("MobclickAgent", event);
    }

    public static void onEvent(Context context, String event, String label) {
        Log.i("MobclickAgent", event + " " + label);
    }

    public static void onEventObject(Context context, String event, Map<String, Object> map) {
        Log.i("MobclickAgent", event + " " + map);
    }
}
