// Stand-in for com.umeng.analytics.MobclickAgent (Umeng SDK, not served here).
// Reaches no network: events are kept in memory (EVENTS, readable for tests) and logged.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class MobclickAgent {
    private static final String TAG = "MobclickAgent";

    public enum PageMode {
        AUTO
    }

    /** One onEvent call. */
    public static final class Event {
        public final String id;
        public final Map<String, String> params;

        Event(String id, Map<String, String> params) {
            this.id = id;
            this.params = params;
        }
    }

    public static final List<Event> EVENTS = new CopyOnWriteArrayList<>();

    /**
     * This is an empty body in this stub, so the mode is ignored; in the Umeng SDK, it sets how
     * page views are collected.
     */
    public static void setPageCollectionMode(PageMode mode) {
    }

    /**
     * This is empty here, so crash capture is neither switched on nor off, unlike in the Umeng
     * SDK.
     */
    public static void setCatchUncaughtExceptions(boolean enabled) {
    }

    public static void onEvent(Context context, String eventId, Map<String, String> params) {
        Map<String, String> copy = params == null ? new HashMap<>() : new HashMap<>(params);
        EVENTS.add(new Event(eventId, copy));
        Log.d(TAG, "onEvent " + eventId + " " + copy);
    }

    public static void onKillProcess(Context context) {
        Log.d(TAG, "onKillProcess");
    }
}
